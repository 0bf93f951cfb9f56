/*
 * Splash screen activity that adds view-change notification and UI-thread posting on top of
 * BaseSplashActivity. While onCreate runs, its own OnViewChangedNotifier is made the current one.
 * Each setContentView overload then tells that notifier the views changed, so registered listeners
 * can look views up through internalFindViewById.
 */
package com.pritetia.mobile.movaviclips.activities.splash;

import android.os.Bundle;
import com.freeimovie.hdclips.movieediting.movie.R;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivitySplash_ extends BaseSplashActivity implements HasViews
{
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  private void bindExtras(Bundle savedInstanceState)
  {
  }

  public void onCreate(Bundle savedInstanceState)
  {
    // The previous notifier is kept and restored after super.onCreate, so listeners registered
    // during creation attach to this activity's notifier only.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    bindExtras(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after the previous notifier is restored; the overridden setContentView still notifies
    // this instance's own viewInjector field.
    setContentView(R.layout.activity_splash);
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

  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.viewInjector.notifyViewChanged(this);
  }

  public void setContentView(View view)
  {
    super.setContentView(view);
    this.viewInjector.notifyViewChanged(this);
  }

  // The callbacks are posted to the UI thread before reaching the base implementation.
  public void onMediaReady()
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
          ActivitySplash_.super.onMediaReady();
      }
    }
    , 0L);
  }

  public void onLoadFailed()
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
          ActivitySplash_.super.onLoadFailed();
      }
    }
    , 0L);
  }
}
