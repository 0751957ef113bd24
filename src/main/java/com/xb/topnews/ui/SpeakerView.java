/*
 * Shows a thin banner of announcement messages stored under the "key.speaker_local_event"
 * preference. refresh loads that event and passes its messages and duration to setMessages.
 * setMessages resets state only when the message texts changed, then starts a countdown. Each
 * countdown callback lands in onRemaingTime, which rotates the text when there are several
 * messages and hides the banner once the duration in seconds has passed. hide stops the countdown,
 * clears the messages and the stored event, and then collapses the view.
 */
package com.xb.topnews.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextSwitcher;

import com.nineoldandroids.animation.ValueAnimator;
import com.thtopnews.app.R;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.localevent.SpeakerLocalEvent;
import com.calvedor.app.AdEventHelper;
import com.calvedor.app.RemainingTimeListener;
import com.calvedor.app.CountdownHandler;

import derson.com.multipletheme.colorUi.widget.ColorFrameLayout;

import app.media.Dispatcher;

import app.widget.SpeakerTextFactory;
import app.widget.SpeakerHeightUpdater;
import app.widget.SpeakerCollapseListener;

public class SpeakerView extends ColorFrameLayout implements RemainingTimeListener, View.OnClickListener {

    public final TextSwitcher switcher;
    public final ImageView closeButton;
    public final CountdownHandler countdown;

    {
        // Instance initializer; it runs after the super constructor, so getContext is ready here.
        View.inflate(getContext(), R.layout.layout_speaker_view, this);
        switcher = (TextSwitcher) findViewById(R.id.switcher);
        closeButton = (ImageView) findViewById(R.id.close);
        switcher.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        closeButton.setVisibility(GONE);
        switcher.setFactory(new SpeakerTextFactory(this));
        Animation animation_in = AnimationUtils.loadAnimation(getContext(), R.anim.speaker_slide_top_in) ;
        Animation animation_out = AnimationUtils.loadAnimation(getContext(), R.anim.speaker_slide_bottom_out) ;
        switcher.setInAnimation(animation_in);
        switcher.setOutAnimation(animation_out);
        countdown = new CountdownHandler(this);
        countdown.interval = 2000L;
    }

    public SpeakerLocalEvent.SpeakerMsg[] messages;
    public int duration = 0;
    public int currentIndex = -1;

    @Override
    public final void onClick(View v) {
        if(v.getId() == R.id.close){
            hide(true);
        }else if (v.getId() == R.id.switcher){
            // Opens the current message's link in the resumed activity and hides at once without
            // animation. It does nothing without a valid index, a non-empty link or a resumed
            // activity.
            if(messages!=null&&currentIndex>=0&&currentIndex<messages.length){
                SpeakerLocalEvent.SpeakerMsg msg = messages[currentIndex] ;
                String link = msg.getLink() ;
                if(!TextUtils.isEmpty(link)){
                    Activity activity = NewsApplication.getInstance().getResumeActivity() ;
                    if(activity!=null){
                        AdEventHelper.openLink(activity,null,link,true);
                        hide(false);
                    }
                }
            }
        }
    }

    @Override
    public final void onRemaingTime(long remainingTime) {
        if(duration>0){
            // Elapsed time is counted within the 2000000 ms window set in setMessages, e.g. with
            // duration 10 the banner hides once 10000 ms have passed.
            long passms = 2000000 - remainingTime ;
            if(passms>=duration*1000){
                hide(true);
                return;
            }
        }
        // A single message was already shown by setMessages and is not rotated; with three
        // messages the index goes from -1 to 0, 1, 2, 0.
        if(messages!=null&&messages.length>1){
            currentIndex = (currentIndex + 1) % messages.length ;
            switcher.setText(messages[currentIndex].getText());
        }
    }

    public final void hide(boolean withAnim){
        countdown.stop();
        setMessages(null,0);
        // Clearing the stored event stops a later refresh from showing the banner again.
        Dispatcher.putObjectPreference(null, "key.speaker_local_event");
        if(withAnim){
            final int maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
            ValueAnimator height = ValueAnimator.ofInt(maxHeight, 0);
            height.addUpdateListener(new SpeakerHeightUpdater(this));
            height.addListener(new SpeakerCollapseListener(this,maxHeight));
            height.setDuration(300);
            height.start();
        }else{
            setVisibility(GONE);
        }
    }

    private boolean equals(SpeakerLocalEvent.SpeakerMsg[] msgs1,SpeakerLocalEvent.SpeakerMsg[] msgs2){
        // True only when both arrays are non-empty, have the same length and match text by text.
        // Two nulls or two empty arrays compare unequal, so hide's setMessages(null, 0) always
        // resets the state.
        boolean ret = (msgs1==null?0:msgs1.length)==(msgs2==null?0:msgs2.length)&&(msgs1==null?0:msgs1.length)!=0;
        if(ret){
            for (int i=0;i<msgs1.length;i++){
                if(!TextUtils.equals(msgs1[i].getText(),msgs2[i].getText())){
                    ret = false ;
                    break;
                }
            }
        }
        return ret ;
    }

    public final void setMessages(SpeakerLocalEvent.SpeakerMsg[] msgs,int dura){
        boolean compare = equals(messages,msgs);
        if(!compare){
            messages = msgs ;
            duration = dura ;
            countdown.stop();
            currentIndex = -1;
            // Duration 0 means the banner stays until closed, so the close button appears; a
            // positive duration hides the button and leaves closing to the timer.
            if(duration==0){
                closeButton.setVisibility(VISIBLE);
            }else{
                closeButton.setVisibility(GONE);
            }
            if(messages!=null&&messages.length>0){
                if(messages.length==1){
                    currentIndex = 0 ;
                    switcher.setText(messages[currentIndex].getText());
                }
                // Starts the countdown even for one message, so the duration check still runs.
                countdown.endTime = System.currentTimeMillis()+2000000;
                countdown.start();
            }
        }

    }

    public SpeakerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void refresh(){
        SpeakerLocalEvent event = (SpeakerLocalEvent) Dispatcher.getObjectPreference(SpeakerLocalEvent.class,"key.speaker_local_event");
        if(event!=null){
            setMessages(event.getList(),event.getDuration());
            setVisibility(VISIBLE);
        }else {
            hide(false);
        }
    }

}
