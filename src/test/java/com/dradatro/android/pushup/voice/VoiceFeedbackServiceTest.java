/*
 * Runs VoiceFeedbackService under Robolectric and checks which audio clips its background thread
 * handles for workout events, and how each TTSEngine splits a number into spoken parts. A fresh
 * service is created before each test and destroyed after it. Clip names are read back from the
 * VoiceFeedbackManager log tag, since every clip is skipped as missing. handledClips is also used
 * by the training-screen test to hear a whole workout start.
 */
package com.dradatro.android.pushup.voice;

import static org.junit.Assert.assertEquals;

import com.dradatro.android.common.voicefeedback.EnglishTTSEngine;
import com.dradatro.android.common.voicefeedback.FrenchTTSEngine;
import com.dradatro.android.common.voicefeedback.GermanTTSEngine;
import com.dradatro.android.common.voicefeedback.ItalianTTSEngine;
import com.dradatro.android.common.voicefeedback.SpainTTSEngine;
import com.dradatro.android.common.voicefeedback.TTSEngine;
import com.dradatro.android.pushup.events.voiceFeedback.CrackSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushUpsToGoSpeakEvent;
import com.dradatro.android.pushup.events.workout.SetStartedEvent;
import com.dradatro.android.pushup.service.impl.VoiceFeedbackService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import shared.NumberOptions;

@RunWith(RobolectricTestRunner.class)
public class VoiceFeedbackServiceTest {

    /**
     * Created per test in startService and destroyed in stopService, so no service outlives its
     * test.
     */
    private ServiceController<VoiceFeedbackService> service;

    @Before
    public void startService() {
        service = Robolectric.buildService(VoiceFeedbackService.class).create();
    }

    @After
    public void stopService() {
        service.destroy();
    }

    /**
     * The clips the voice feedback thread has handled, in order. No clip ships with the app, so
     * each is logged as missing and skipped: "missing clip skipped: audio/en1/12.mp3".
     */
    public static List<String> handledClips(int count) throws InterruptedException {
        List<String> clips = new ArrayList<>();
        // Polls every 20 ms for up to 250 rounds, about five seconds, until count clips are
        // logged; if fewer appear, it returns what it has and the caller's assertion fails.
        for (int i = 0; i < 250 && clips.size() < count; i++) {
            Thread.sleep(20);
            // The list is rebuilt from the whole log each round, so no entry is counted twice.
            clips.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VoiceFeedbackManager")) {
                // The clip path is the last space-separated word of the log message.
                clips.add(item.msg.substring(item.msg.lastIndexOf(' ') + 1));
            }
        }
        return clips;
    }

    private static List<String> speak(TTSEngine engine, int number, TTSEngine.Gender gender) {
        // The number is built with the SECONDS usage, 0 as the third argument and default
        // NumberOptions, and comes back as the list of parts in speaking order.
        return engine.createNumberCommand(number, gender, 0, TTSEngine.VoiceUsage.SECONDS, new NumberOptions());
    }

    @Test
    public void pushUpsToGoInEnglishPlaysTwelvePushupsToGo() throws Exception {
        // The handler is called directly on the test thread with 12 to go.
        service.get().onEventBackgroundThread(new PushUpsToGoSpeakEvent(12));

        // 12 to go becomes the number clip, then the push-ups and to-go clips.
        assertEquals(List.of("audio/en1/12.mp3", "audio/en1/pushups.mp3", "audio/en1/toGo1.mp3"), handledClips(3));
    }

    @Test
    public void fifthCrackPlaysFinalBurst() throws Exception {
        // Crack 5 maps to the single finalBurst clip.
        service.get().onEventBackgroundThread(new CrackSpeakEvent(5));

        assertEquals(List.of("audio/en1/finalBurst.mp3"), handledClips(1));
    }

    @Test
    public void setStartedEventReachesTheService() throws Exception {
        // The event is posted on the default EventBus, so the created service must have registered
        // for it; a set target of 8 gives the same three-clip sentence as a count to go.
        EventBus.getDefault().post(new SetStartedEvent(8));

        assertEquals(List.of("audio/en1/8.mp3", "audio/en1/pushups.mp3", "audio/en1/toGo1.mp3"), handledClips(3));
    }

    @Test
    public void germanSpeaksUnitsBeforeTens() {
        // 21 comes out units first as "ein", "and", then 20, and 45 likewise as 5, "and", 40; with
        // female gender, 1 uses the "1f" part.
        assertEquals(List.of("ein", "and", "20"), speak(new GermanTTSEngine(), 21, TTSEngine.Gender.object));
        assertEquals(List.of("5", "and", "40"), speak(new GermanTTSEngine(), 45, TTSEngine.Gender.object));
        assertEquals(List.of("1f"), speak(new GermanTTSEngine(), 1, TTSEngine.Gender.female));
    }

    @Test
    public void enginesComposeNumbersTheirLanguagesWay() {
        // English 123 comes out as 1, 100, 20, 3.
        assertEquals(List.of("1", "100", "20", "3"), speak(new EnglishTTSEngine(), 123, TTSEngine.Gender.object));
        // French 71 comes out as 60 "and" 11, and 97 as 80, 10, 7.
        assertEquals(List.of("60", "and", "11"), speak(new FrenchTTSEngine(), 71, TTSEngine.Gender.object));
        assertEquals(List.of("80", "10", "7"), speak(new FrenchTTSEngine(), 97, TTSEngine.Gender.object));
        assertEquals(List.of("20", "3"), speak(new ItalianTTSEngine(), 23, TTSEngine.Gender.object));
        // Spanish 31 puts "and" between 30 and 1, 105 uses "ciento" before 5, and 1200 comes out
        // as the four digits 1, 2, 0, 0.
        assertEquals(List.of("30", "and", "1"), speak(new SpainTTSEngine(), 31, TTSEngine.Gender.object));
        assertEquals(List.of("ciento", "5"), speak(new SpainTTSEngine(), 105, TTSEngine.Gender.object));
        assertEquals(List.of("1", "2", "0", "0"), speak(new SpainTTSEngine(), 1200, TTSEngine.Gender.object));
    }
}
