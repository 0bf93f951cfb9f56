/*
 * Copies selected ids from the app's R class into nested classes named like R's own, so views can
 * write WindowIds.id.timeline or WindowIds.layout.store_item. Each field holds the R value of the
 * same name; adding a resource for a view means adding a line here under that name, and a name
 * missing from R stops the build.
 */
package com.pritetia.mobile.resources;

import com.freeimovie.hdclips.movieediting.movie.R;

/** The app's own resource ids under the names the views use. */
public final class WindowIds {
  /**
   * Layout ids, to be passed to inflate or setContentView.
   */
  public static final class layout {
    public static final int fragment_sticker_store = R.layout.fragment_sticker_store;
    public static final int fragment_stickerpack = R.layout.fragment_stickerpack;
    public static final int store_item = R.layout.store_item;
    public static final int timeline_window = R.layout.timeline_window;
  }
  /**
   * Ids for findViewById, kept in alphabetical order.
   */
  public static final class id {
    public static final int animated_stickers = R.id.animated_stickers;
    public static final int audio_sheet = R.id.audio_sheet;
    public static final int button_animated_sticker = R.id.button_animated_sticker;
    public static final int button_aspect_ratio = R.id.button_aspect_ratio;
    public static final int button_back = R.id.button_back;
    public static final int button_buy = R.id.button_buy;
    public static final int button_color_adjustment = R.id.button_color_adjustment;
    public static final int button_copy = R.id.button_copy;
    public static final int button_crop = R.id.button_crop;
    public static final int button_delete = R.id.button_delete;
    public static final int button_duration = R.id.button_duration;
    public static final int button_logo = R.id.button_logo;
    public static final int button_move = R.id.button_move;
    public static final int button_play = R.id.button_play;
    public static final int button_rotate = R.id.button_rotate;
    public static final int button_settings = R.id.button_settings;
    public static final int button_speed = R.id.button_speed;
    public static final int button_split_add = R.id.button_split_add;
    public static final int button_sticker = R.id.button_sticker;
    public static final int button_text = R.id.button_text;
    public static final int button_transitions = R.id.button_transitions;
    public static final int button_undo = R.id.button_undo;
    public static final int button_volume = R.id.button_volume;
    public static final int container_header = R.id.container_header;
    public static final int image_logo = R.id.image_logo;
    public static final int instrument_view = R.id.instrument_view;
    public static final int loader = R.id.loader;
    public static final int logo_sheet = R.id.logo_sheet;
    public static final int pack_list = R.id.pack_list;
    public static final int recyclerView = R.id.recyclerView;
    public static final int ruler = R.id.ruler;
    public static final int seekbar = R.id.seekbar;
    public static final int stickers = R.id.stickers;
    public static final int text_description = R.id.text_description;
    public static final int text_duration = R.id.text_duration;
    public static final int text_elapsed = R.id.text_elapsed;
    public static final int text_sheet = R.id.text_sheet;
    public static final int text_title = R.id.text_title;
    public static final int timeline = R.id.timeline;
  }
  /**
   * An integer resource id; the number itself comes from Resources.getInteger, which picks the
   * value for the current configuration.
   */
  public static final class integer {
    public static final int stickers_sheet_column_count = R.integer.stickers_sheet_column_count;
  }
  /**
   * A dimension id; Resources.getDimensionPixelSize turns it into pixels for the current screen
   * density.
   */
  public static final class dimen {
    public static final int stickers_sheet_sticker_padding = R.dimen.stickers_sheet_sticker_padding;
  }
  /**
   * String ids; the names, including the spelling of text_label_button_stickerpack_buy_premimum,
   * must match R exactly.
   */
  public static final class string {
    public static final int text_label_button_stickerpack_bought = R.string.text_label_button_stickerpack_bought;
    public static final int text_label_button_stickerpack_buy_premimum = R.string.text_label_button_stickerpack_buy_premimum;
    public static final int text_label_button_stickerpack_free = R.string.text_label_button_stickerpack_free;
    public static final int text_sticker_store_pack_description = R.string.text_sticker_store_pack_description;
  }
}
