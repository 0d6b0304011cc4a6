/*
 * Producers call addCommand or addCommands from any thread and a single worker thread takes
 * commands off the queue, plays each clip and runs its callback. All access to queue and current
 * is synchronized on this object; next() waits on the same monitor and the add methods notifyAll
 * to wake it. The thread must be started once for queued commands to play, and stopping it
 * interrupts the worker and empties the queue.
 */
package com.dradatro.android.common.voicefeedback;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import shared.AudioCommand;
import shared.Logger;

/**
 * Plays queued audio commands one after another on its own thread. A command's clip is read from
 * the assets when its path is relative ("audio/en1") and from the file system otherwise; a clip
 * that is missing is logged and skipped.
 */
public class VoiceFeedbackManager
{
    private static final String TAG = VoiceFeedbackManager.class.getSimpleName();

    private final Context context;
    /**
     * Guarded by this object's monitor; only the add methods fill it and only next() removes from
     * it.
     */
    private final LinkedList<AudioCommand> queue = new LinkedList<AudioCommand>();
    /**
     * The command being played; it stays set through its callback until the worker asks for the
     * next one.
     */
    private AudioCommand current;
    private Thread thread;

    public VoiceFeedbackManager(Context context)
    {
        this.context = context;
    }

    public synchronized void startVoiceFeedbackThread()
    {
        // A second start while the worker is alive does nothing, so there is at most one worker at
        // a time.
        if (isVoiceFeedbackThreadRunning())
        {
            return;
        }
        thread = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                playQueue();
            }
        }, "VoiceFeedbackThread");
        thread.start();
    }

    /**
     * Stops the thread after the clip it is playing; commands still queued are dropped
     */
    public synchronized void stopVoiceFeedbackThread()
    {
        if (thread != null)
        {
            // The interrupt ends a wait in next() or finished.await() at once, so the clip being
            // played is cut off and its player released.
            thread.interrupt();
            thread = null;
        }
        // Clearing under the monitor means a restarted worker begins with an empty queue.
        queue.clear();
    }

    public synchronized boolean isVoiceFeedbackThreadRunning()
    {
        return thread != null && thread.isAlive();
    }

    /**
     * @param clearQueue true drops the commands still waiting before this one is queued
     */
    public synchronized void addCommand(AudioCommand command, boolean clearQueue)
    {
        if (clearQueue)
        {
            queue.clear();
        }
        // A null command is not queued, but the clear and the wake-up still happen.
        if (command != null)
        {
            queue.add(command);
        }
        // Wakes the worker if it is waiting in next().
        notifyAll();
    }

    /**
     * @param clearQueue true drops the commands still waiting before these are queued
     */
    public synchronized void addCommands(List<AudioCommand> commands, boolean clearQueue)
    {
        if (clearQueue)
        {
            queue.clear();
        }
        // The list must not be null; addAll copies its elements in order.
        queue.addAll(commands);
        notifyAll();
    }

    /**
     * @return true while a command plays or waits to be played
     */
    public synchronized boolean isInProgress()
    {
        // Also true during a command's callback, since current is cleared only in the next call to
        // next().
        return current != null || !queue.isEmpty();
    }

    private synchronized AudioCommand next() throws InterruptedException
    {
        // Cleared before waiting so isInProgress reports false while the queue is empty.
        current = null;
        while (queue.isEmpty())
        {
            // wait releases the monitor so the add methods can queue; the loop guards against
            // spurious wakeups.
            wait();
        }
        current = queue.removeFirst();
        return current;
    }

    private void playQueue()
    {
        try
        {
            while (!Thread.currentThread().isInterrupted())
            {
                AudioCommand command = next();
                play(command);
                if (command.callback != null)
                {
                    // The callback runs on the worker thread after the clip ends, also when a
                    // missing or unplayable clip was skipped, but not when the thread is
                    // interrupted.
                    command.callback.onComplete();
                }
            }
        }
        catch (InterruptedException e)
        {
            // stopped
        }
        finally
        {
            synchronized (this)
            {
                // Cleared under the monitor so isInProgress does not report a command that will
                // never finish.
                current = null;
            }
        }
    }

    /**
     * Plays the command's clip and waits until it has finished
     */
    private void play(AudioCommand command) throws InterruptedException
    {
        String clip = command.path + File.separator + command.name;
        AssetFileDescriptor asset = null;
        try
        {
            // A relative path names an asset inside the app, an absolute one a file on the device.
            if (!new File(command.path).isAbsolute())
            {
                // openFd throws FileNotFoundException when the asset is missing, which the catch
                // below turns into a skip.
                asset = context.getAssets().openFd(clip);
            }
            else if (!new File(clip).isFile())
            {
                // Thrown only to reach the same catch as a missing asset, so both cases are logged
                // and skipped the same way.
                throw new FileNotFoundException(clip);
            }
        }
        catch (IOException e)
        {
            Logger.forTag(TAG).info("missing clip skipped: " + clip);
            return;
        }

        MediaPlayer player = new MediaPlayer();
        // The worker thread has no Looper, so MediaPlayer delivers its listener calls on the main
        // thread; the latch lets this thread block until one of them fires.
        final CountDownLatch finished = new CountDownLatch(1);
        try
        {
            if (asset != null)
            {
                // An asset lives inside the package file, so the descriptor needs its start offset
                // and length to point at the clip's bytes.
                player.setDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength());
            }
            else
            {
                player.setDataSource(clip);
            }
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer)
                {
                    finished.countDown();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener()
            {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
                {
                    finished.countDown();
                    // Returning true marks the error as handled so the completion listener is not
                    // called as well; the latch is counted down here instead.
                    return true;
                }
            });
            // Prepares synchronously, so a file MediaPlayer cannot read fails here with an
            // IOException.
            player.prepare();
            Logger.forTag(TAG).debug("playing clip: " + clip);
            player.start();
            // Blocks until completion or error; an interrupt throws InterruptedException, which
            // the finally below lets pass after releasing.
            finished.await();
        }
        catch (IOException | RuntimeException e)
        {
            // Catching RuntimeException too keeps a player in a bad state from ending the worker
            // thread.
            Logger.forTag(TAG).error(e, "clip not playable: " + clip);
        }
        finally
        {
            // Released on every path so no native player is left open when play returns or throws.
            player.release();
            closeQuietly(asset);
        }
    }

    private static void closeQuietly(AssetFileDescriptor asset)
    {
        // Null when the clip came from the file system.
        if (asset == null)
        {
            return;
        }
        try
        {
            asset.close();
        }
        catch (IOException e)
        {
            // nothing left to release
        }
    }
}
