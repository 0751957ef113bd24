/*
 * Rotates search suggestion texts in a TextSwitcher by calling showNextText from a TimerStream
 * subscription created with 0 and 5000 milliseconds and observed through UiThreadScheduler.
 * setTexts stores the array and starts the timer. Detaching from the window disposes the
 * subscription, and reattaching restarts it once texts have been set. With one suggestion, or
 * none, a single text or fallbackText is shown and no timer is subscribed.
 */
package com.xb.topnews.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.RemoteConfig;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import rxstream.TimerStream;

import rxstream.UiThreadScheduler;

public class TextTimerSwitcher extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * Set by setTexts and never cleared, so every later attach to a window restarts the timer.
     */
    public boolean textsPending;
    public RemoteConfig.SearchConfig.Suggest[] suggestions;
    public int index;
    public String fallbackText;
    public Disposable timerSubscription;


    @Override
    public View makeView() {
        // The TextSwitcher adds the returned view itself, so it is inflated with attachToRoot
        // false.
        View item = LayoutInflater.from(getContext()).inflate(R.layout.text_timer_switcher_item, this, false);
        return item;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (textsPending)
            startTimer();
    }

    @Override
    public void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }

    public void setTexts(RemoteConfig.SearchConfig.Suggest[] suggestions) {
        this.suggestions = suggestions;
        index = 0;
        textsPending = true;
        startTimer();
    }

    public final void cancelTimer() {
        if (timerSubscription != null && !timerSubscription.isDisposed())
            timerSubscription.dispose();
    }

    public final boolean hasMultipleTexts() {
        return suggestions != null && suggestions.length > 1;
    }

    public final void showNextText() {
        if (suggestions != null && suggestions.length > 0) {
            // index is wrapped before use, so with three suggestions the texts shown are at
            // positions 0, 1, 2, then 0 again.
            index = index % suggestions.length;
            setText(suggestions[index].getText());
            index++;
        } else {
            setText(fallbackText);
        }
    }

    public final void startTimer() {
        // Disposing any earlier subscription first keeps at most one timer calling showNextText.
        if (timerSubscription != null && !timerSubscription.isDisposed())
            timerSubscription.dispose();

        if (hasMultipleTexts()) {
            timerSubscription =
                    TimerStream.ޓ(0L, 5000L, TimeUnit.MILLISECONDS)
                    .ޜ(UiThreadScheduler.Ϳ())
                    .ޠ(new Consumer<Long>() {
                        @Override
                        public void accept(Long tick) throws Exception {
                            showNextText();
                        }
                    });
        } else {
            showNextText();
        }
    }

    protected TextTimerSwitcher() {
        super(null);
    }
}
