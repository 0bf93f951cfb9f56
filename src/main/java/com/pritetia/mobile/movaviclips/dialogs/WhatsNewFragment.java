/*
 * Concrete what's-new dialog that supplies the fragment_whatsnew layout and binds its close and
 * try buttons to WhatsNewDialog's handlers. onCreate registers this fragment on its own notifier,
 * onViewCreated fires that notifier, and onViewChanged attaches the click listeners. rootView
 * serves view lookups between onCreateView and onDestroyView.
 */
package com.pritetia.mobile.movaviclips.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.freeimovie.hdclips.movieediting.movie.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WhatsNewFragment extends WhatsNewDialog implements HasViews, OnViewChangedListener
{
  private View rootView;
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  public void onCreate(Bundle savedInstanceState)
  {
      // injectViews registers with the current notifier, so it runs only while viewInjector is
      // swapped in; the previous notifier is restored afterwards.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
      injectViews(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  public <T extends View> T internalFindViewById(int id)
  {
    if (this.rootView == null) {
      return null;
    }
    return this.rootView.findViewById(id);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = super.onCreateView(inflater, container, savedInstanceState);
    // Inflated only when the parent returns no view, which Fragment's default does; false leaves
    // attaching the view to the framework.
    if (this.rootView == null) {
      this.rootView = inflater.inflate(R.layout.fragment_whatsnew, container, false);
    }
    return this.rootView;
  }

  public void onDestroyView()
  {
    super.onDestroyView();
    // Cleared so that later lookups return null instead of reaching a destroyed view.
    this.rootView = null;
  }

  private void injectViews(Bundle savedInstanceState)
  {
      OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    this.viewInjector.notifyViewChanged(this);
  }

  public void onViewChanged(HasViews finder)
  {
    View closeButton = (View)finder.internalFindViewById(R.id.whatsnewButtonClose);
    View tryButton = (View)finder.internalFindViewById(R.id.whatsnewTryButton);
    // A button missing from the layout is skipped rather than causing a NullPointerException.
    if (closeButton != null) {
        closeButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
            WhatsNewFragment.this.onCloseClicked();
        }
      });
    }
    if (tryButton != null) {
        tryButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
            WhatsNewFragment.this.onTryClicked();
        }
      });
    }
  }
}
