package android.ssupport.v7.appcompat;

/** Layouts and an integer of the app under the names the screens use. */
public final class R {
  public static final class id {
    /** The splash screen layout. */
    public static final int middle = com.freeimovie.hdclips.movieediting.movie.R.layout.activity_splash;
    /** The editor's action-bar view. */
    public static final int beginning = com.freeimovie.hdclips.movieediting.movie.R.layout.editor_toolbar;
    /** The promo banner layout. */
    public static final int withText = com.freeimovie.hdclips.movieediting.movie.R.layout.promo_dialog;
  }

  public static final class color {
    /** How long a top banner stays, in seconds. */
    public static final int material_deep_teal_200 =
        com.freeimovie.hdclips.movieediting.movie.R.integer.top_banner_seconds;
  }
}
