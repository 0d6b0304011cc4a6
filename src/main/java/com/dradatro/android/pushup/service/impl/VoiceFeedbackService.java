/*
 * Turns workout events posted on the EventBus into queued audio clips for spoken feedback. On
 * creation the service starts the playback thread of a VoiceFeedbackManager and then registers for
 * events; on destroy it unregisters and stops that thread. Each event handler maps its event to
 * one or more clip names. createAudioCommand turns each name into an mp3 file name and a folder
 * chosen from the current language settings. Numbers are spelled out by a language-specific
 * TTSEngine into a list of clip names, and push-up counts are framed by language-specific lead and
 * trailing phrases.
 */
package com.dradatro.android.pushup.service.impl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dradatro.android.common.voicefeedback.EnglishTTSEngine;
import com.dradatro.android.common.voicefeedback.FrenchTTSEngine;
import com.dradatro.android.common.voicefeedback.GermanTTSEngine;
import com.dradatro.android.common.voicefeedback.ItalianTTSEngine;
import com.dradatro.android.common.voicefeedback.SpainTTSEngine;
import com.dradatro.android.common.voicefeedback.TTSEngine;
import com.dradatro.android.common.voicefeedback.VoiceFeedbackManager;
import com.dradatro.android.gamification.events.AwardEvent;
import com.dradatro.android.pushup.commonconfig.FacConfiguration;
import com.dradatro.android.pushup.events.voiceFeedback.BeatRecordSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.CongratulationsRecordSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.CrackSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.GetReadyEvent;
import com.dradatro.android.pushup.events.voiceFeedback.MotivationEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushButtonEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushMotivationEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.PushUpsToGoSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.RestNowSpeakEvent;
import com.dradatro.android.pushup.events.voiceFeedback.TrainingCompletedEvent;
import com.dradatro.android.pushup.settings.FitnessAppVoiceFeedbackSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import shared.NumberOptions;
import shared.ServiceBinder;
import shared.VoiceFeedbackConfig;
import shared.StringArrays;
import shared.Logger;
import shared.Sounds;
import shared.Configs;
import shared.AudioCommand;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceFeedbackService extends Service
{

    private static final String TAG = VoiceFeedbackService.class.getSimpleName();
    /**
     * Supplies the language code and built-in flag, which are read again on every clip lookup, so
     * a language change applies from the next event on.
     */
    private FitnessAppVoiceFeedbackSettings settings = (FitnessAppVoiceFeedbackSettings) FitnessAppVoiceFeedbackSettings.getInstance();
    /**
     * The same binder is returned from every onBind.
     */
    private IBinder binder = new ServiceBinder<>(this);
    private VoiceFeedbackManager voiceFeedbackManager;
    /**
     * True from the moment a beep is queued until its completion callback runs. While it is true,
     * further button presses still queue beeps even though the manager is busy.
     */
    private boolean beepPending;
    /**
     * Replaced on each number request by an engine for the current language; it is only used
     * inside createNumberCommands.
     */
    private TTSEngine ttsEngine;

    @Override
    public void onCreate()
    {
        // The manager exists and its thread is running before registration, so no event can arrive
        // before there is a queue to add to.
        voiceFeedbackManager = new VoiceFeedbackManager(getApplicationContext());
        voiceFeedbackManager.startVoiceFeedbackThread();
        EventBus.getDefault().register(this);
        super.onCreate();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // No event may reach the handlers once the manager is gone.
        EventBus.getDefault().unregister(this);
        if (voiceFeedbackManager != null && voiceFeedbackManager.isVoiceFeedbackThreadRunning())
        {
            voiceFeedbackManager.stopVoiceFeedbackThread();
        }
        voiceFeedbackManager = null;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        Logger.forTag(TAG).debug("Service " + this.getClass().getSimpleName() + " OnBind");
        return binder;
    }

    /**
     * BACKGROUND delivery keeps these handlers off the main thread, so building and queueing audio
     * does not run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(PushSpeakEvent pushSpeakEvent)
    {
        if (pushSpeakEvent == null)
        {
            return;
        }

        speakNumber(pushSpeakEvent.getValue(), TTSEngine.Gender.object);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(GetReadyEvent getReadyEvent)
    {
        if (getReadyEvent == null)
        {
            return;
        }

        // Creates the shared config lazily on first use; every path that queues audio repeats this
        // check.
        if (VoiceFeedbackConfig.instance == null)
        {
            VoiceFeedbackConfig.instance = new VoiceFeedbackConfig(Configs.get());
        }

        AudioCommand getReadyAudioCommand = createAudioCommand("getReady");
        voiceFeedbackManager.addCommand(getReadyAudioCommand, false);
    }

    private void speakNumber(int number, TTSEngine.Gender gender)
    {
        if (VoiceFeedbackConfig.instance == null)
        {
            VoiceFeedbackConfig.instance = new VoiceFeedbackConfig(Configs.get());
        }

        List<AudioCommand> commandList = new ArrayList<>();
        // The int is widened to double for the engine, and usage is always SECONDS. If the
        // language is none of de, en, fr, it or es, the list is null and nothing is spoken.
        List<String> list = createNumberCommands(number, gender, TTSEngine.VoiceUsage.SECONDS);
        Vector<AudioCommand> vector = createAudioCommands(list);
        commandList.addAll(vector);

        // The clips for one number are queued in a single call, in the order the engine produced
        // them.
        voiceFeedbackManager.addCommands(commandList, false);
    }

    private void enqueueSound(String name)
    {
        if (VoiceFeedbackConfig.instance == null)
        {
            VoiceFeedbackConfig.instance = new VoiceFeedbackConfig(Configs.get());
        }

        AudioCommand audioCommand = createAudioCommand(name);
        voiceFeedbackManager.addCommand(audioCommand, false);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(PushButtonEvent pushButtonEvent)
    {

        if (pushButtonEvent == null)
        {
            return;
        }

        // A beep is queued when the manager is idle, or when an earlier beep is still pending. If
        // the manager is busy with other speech, the press is dropped without a sound.
        if (!voiceFeedbackManager.isInProgress() || beepPending)
        {
            if (VoiceFeedbackConfig.instance == null)
            {
                VoiceFeedbackConfig.instance = new VoiceFeedbackConfig(Configs.get());
            }

            beepPending = true;
            AudioCommand audioCommand = createAudioCommand("beep");
            // Clears the flag once the beep has played, so the next press during other speech is
            // skipped again.
            audioCommand.callback = new AudioCommand.Callback()
            {
                @Override
                public void onComplete()
                {
                    beepPending = false;
                }
            };
            voiceFeedbackManager.addCommand(audioCommand, false);
        }

    }

    /**
     * No null check is needed here: the event itself is never read.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(CongratulationsRecordSpeakEvent congratulationsRecordSpeakEvent)
    {
        enqueueSound("record");
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(RestNowSpeakEvent restNowSpeakEvent)
    {
        enqueueSound("rest");
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(PushUpsToGoSpeakEvent pushUpsToGoSpeakEvent)
    {
        if (pushUpsToGoSpeakEvent == null)
        {
            return;
        }

        // false selects the plain to-go phrases rather than the beat-record ones.
        speakPushUps(pushUpsToGoSpeakEvent.getValue(), false);
    }

    private void speakPushUps(int pushUpsCount, boolean beatRecord)
    {
        // Clip order is lead phrase, number, training-type word, trailing phrase. Example with 12
        // to go: for en, the clips for 12, the training-type clip, then toGo1; for de, toGo0, the
        // clips for 12, then the training-type clip.
        String[] transitionPhrases = getTransitionPhrases(beatRecord);
        if (transitionPhrases[0] != null)
        {
            enqueueSound(transitionPhrases[0]);
        }

        // Counts use the female form here, while PushSpeakEvent uses object.
        speakNumber(pushUpsCount, TTSEngine.Gender.female);
        enqueueSound(((FacConfiguration) Configs.get().configuration).getVfbTrainingTypeCommand());
        if (transitionPhrases[1] != null)
        {
            enqueueSound(transitionPhrases[1]);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(BeatRecordSpeakEvent beatRecordSpeakEvent)
    {
        if (beatRecordSpeakEvent == null)
        {
            return;
        }

        speakPushUps(beatRecordSpeakEvent.getValue(), true);
    }

    /**
     * Returns a two-slot array of lead and trailing clip names, either of which may be null. en
     * puts its phrase after the number. de, fr, it and es put toGo0 before the number and add
     * toBeatRecord after it only when a record is being beaten. Any other language code leaves
     * both slots null.
     */
    private String[] getTransitionPhrases(boolean beatRecord)
    {
        String[] result = new String[2];
        String languageCode = settings.languageInfo.get().language.get();
        if (languageCode.equals("en"))
        {
            result[0] = null;
            result[1] = (beatRecord ? "toBeatRecord" : "toGo1");
        }
        else if (languageCode.equals("de"))
        {
            result[0] = "toGo0";
            result[1] = (beatRecord ? "toBeatRecord" : null);
        }
        else if (languageCode.equals("fr"))
        {
            result[0] = "toGo0";
            result[1] = (beatRecord ? "toBeatRecord" : null);
        }
        else if (languageCode.equals("it"))
        {
            result[0] = "toGo0";
            result[1] = (beatRecord ? "toBeatRecord" : null);
        }
        else if (languageCode.equals("es"))
        {
            result[0] = "toGo0";
            result[1] = (beatRecord ? "toBeatRecord" : null);
        }
        return result;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(CrackSpeakEvent crackSpeakEvent)
    {
        if (crackSpeakEvent == null)
        {
            return;
        }

        // Crack numbers 1 to 5 each map to one clip; any other value plays nothing.
        switch (crackSpeakEvent.getCrackNr())
        {
            case 1:
            {
                enqueueSound("firstCrack");
                break;
            }
            case 2:
            {
                enqueueSound("secondCrack");
                break;
            }
            case 3:
            {
                enqueueSound("thirdCrack");
                break;
            }
            case 4:
            {
                enqueueSound("fourthCrack");
                break;
            }
            case 5:
            {
                enqueueSound("finalBurst");
                break;
            }
        }
    }

    /**
     * Picks the engine by the language code, ignoring case. The extra 0 and a new NumberOptions
     * are passed the same way for every language.
     */
    private List<String> createNumberCommands(double number, TTSEngine.Gender gender, TTSEngine.VoiceUsage usage)
    {
        List<String> list = null;
        if (settings.languageInfo.get().language.get().equalsIgnoreCase("de"))
        {
            ttsEngine = new GermanTTSEngine();
            list = ttsEngine.createNumberCommand(number, gender, 0, usage, new NumberOptions());
        }
        else if (settings.languageInfo.get().language.get().equalsIgnoreCase("en"))
        {
            ttsEngine = new EnglishTTSEngine();
            list = ttsEngine.createNumberCommand(number, gender, 0, usage, new NumberOptions());
        }
        else if (settings.languageInfo.get().language.get().equalsIgnoreCase("fr"))
        {
            ttsEngine = new FrenchTTSEngine();
            list = ttsEngine.createNumberCommand(number, gender, 0, usage, new NumberOptions());
        }
        else if (settings.languageInfo.get().language.get().equalsIgnoreCase("it"))
        {
            ttsEngine = new ItalianTTSEngine();
            list = ttsEngine.createNumberCommand(number, gender, 0, usage, new NumberOptions());
        }
        else if (settings.languageInfo.get().language.get().equalsIgnoreCase("es"))
        {
            ttsEngine = new SpainTTSEngine();
            list = ttsEngine.createNumberCommand(number, gender, 0, usage, new NumberOptions());
        }

        return list;
    }

    private Vector<AudioCommand> createAudioCommands(List<String> list)
    {
        Vector<AudioCommand> vector = new Vector<>();

        // A null list from an unsupported language becomes an empty vector, so callers can add it
        // without a check.
        if (list == null)
        {
            return vector;
        }

        for (String name : list)
        {
            AudioCommand command = createAudioCommand(name);
            // Blank names give null and are skipped rather than queued.
            if (command != null)
            {
                vector.add(command);
            }
        }

        return vector;
    }

    private AudioCommand createAudioCommand(String name)
    {
        if (name != null && !name.equals(""))
        {
            String language = settings.languageInfo.get().language.get();
            boolean isBuiltIn = settings.languageInfo.get().isBuiltIn.get();
            // Any name containing cheering is looked up as cheering itself, so every cheering
            // variant counts as generic exactly when cheering is in GENERIC_SOUNDS.
            boolean isGeneric = StringArrays.indexOf(Sounds.GENERIC_SOUNDS,
                    (name.contains("cheering") ? "cheering" : name)) != -1;
            String path;
            // Built-in voices and generic sounds use the path audio. Other voices use the audio
            // folder under the app's files directory.
            if (isBuiltIn || isGeneric)
            {
                path = "audio";
            }
            else
            {
                Context applicationContext = getApplicationContext();
                path = (applicationContext == null ? null : applicationContext.getFilesDir().getPath()) + File.separator + "audio";
            }

            if (path == null)
            {
                return null;
            }
            // Generic sounds sit directly in the audio folder. Language clips sit in a subfolder
            // named by the language code plus 1. Example: with a built-in de voice, the name rest
            // gives rest.mp3 in audio/de1.
            if (!isGeneric)
            {
                path += File.separator + language + "1";
            }
            return new AudioCommand(name + ".mp3", path);
        }

        return null;

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(MotivationEvent motivationEvent)
    {
        // Negative values are ignored; a value of 3 queues the clip motivation3.mp3.
        if (motivationEvent == null || motivationEvent.getMotivation() < 0)
        {
            return;
        }
        String filename = "motivation" + motivationEvent.getMotivation();
        Logger.forTag(TAG).debug("onSpeekMotivation: " + filename);

        enqueueSound(filename);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(AwardEvent award)
    {
        if (award == null)
        {
            return;
        }
        Logger.forTag(TAG).debug("onAward");

        enqueueSound("theAward");
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(TrainingCompletedEvent event)
    {
        if (event == null)
        {
            return;
        }
        Logger.forTag(TAG).debug("onTrainingCompleted");

        enqueueSound("trainingCompleted");
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(PushMotivationEvent pushMotivationEvent)
    {
        // Same naming scheme with the prefix push: a value of 2 queues push2.mp3.
        if (pushMotivationEvent == null || pushMotivationEvent.getMotivation() < 0)
        {
            return;
        }
        String filename = "push" + pushMotivationEvent.getMotivation();
        Logger.forTag(TAG).debug("onSpeekPush: " + filename);

        enqueueSound(filename);
    }

}
