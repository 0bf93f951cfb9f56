/*
 * Extends EditorActivity to set the activity_main layout after the parent's onCreate. While the
 * parent's onCreate runs, this activity's notifier stands in as the current one and the previous
 * one is then put back; setContentView tells that notifier the views exist, so they can be found
 * through internalFindViewById.
 */
package com.pritetia.mobile.movaviclips.activities.main;

import android.os.Bundle;
import android.view.View;

import com.freeimovie.hdclips.movieediting.movie.R;
import com.pritetia.mobile.movaviclips.activities.EditorActivity;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityMain_ extends EditorActivity implements HasViews
{
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  public void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_main);
  }

  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }

  public void setContentView(int resId)
  {
    super.setContentView(resId);
    this.viewInjector.notifyViewChanged(this);
  }
}
