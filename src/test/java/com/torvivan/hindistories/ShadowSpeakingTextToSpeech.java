/*
 * Shadows TextToSpeech so that app code which asks isSpeaking sees a speaking engine, and so that
 * tests can count engine shutdowns across an activity's life.
 */
package com.torvivan.hindistories;

import android.speech.tts.TextToSpeech;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Robolectric's TextToSpeech never reports speaking; here it speaks from speak until stop. It
 * also counts the engines shut down.
 */
@Implements(TextToSpeech.class)
public class ShadowSpeakingTextToSpeech extends ShadowTextToSpeech {
    /**
     * This count is never reset here, so tests read it first and compare against that value rather
     * than against zero.
     */
    static int shutdowns;

    @Implementation
    protected void shutdown() {
        super.shutdown();
        shutdowns++;
    }

    @Implementation
    protected boolean isSpeaking() {
        return getLastSpokenText() != null && !isStopped();
    }
}
