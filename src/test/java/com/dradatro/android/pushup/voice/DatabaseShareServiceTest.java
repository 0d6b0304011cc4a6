/*
 * Exercises DatabaseShareService's Messenger interface: a request goes through the binder returned
 * by onBind, and the single reply is collected on the main looper. With no workout saved, the
 * reply carries no data bundle. Once a session is stored, the reply's "dataBytes" array must equal
 * the database file byte for byte and begin with the SQLite file header.
 */
package com.dradatro.android.pushup.voice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.dradatro.android.pushup.model.DataManager;
import com.dradatro.android.pushup.model.WorkoutType;
import com.dradatro.android.pushup.service.impl.DatabaseShareService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseShareServiceTest {

    /** Binds the service, sends it message 1 and returns the one reply. */
    private static Message requestDatabase() throws Exception {
        // The service is created but never started or destroyed, and only its binder is used.
        IBinder binder = Robolectric.buildService(DatabaseShareService.class).create().get().onBind(new Intent());
        final List<Message> replies = new ArrayList<>();
        Message request = Message.obtain(null, 1);
        // Replies are handled on the main looper, which Robolectric keeps paused until the idle
        // below.
        request.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Message.obtain copies the reply, because the looper recycles a message once
                // handleMessage returns.
                replies.add(Message.obtain(message));
            }
        });

        new Messenger(binder).send(request);
        // Runs the work queued on the main looper, which includes the reply.
        shadowOf(Looper.getMainLooper()).idle();

        // Each request must be answered by exactly one reply.
        assertEquals(1, replies.size());
        return replies.get(0);
    }

    @Test
    public void messageOneIsAnsweredWithTheWorkoutDatabaseOrEmptyWithoutIt() throws Exception {
        // Before any session is saved, the reply has no data bundle, so peekData is null.
        assertNull(requestDatabase().peekData());

        Application app = RuntimeEnvironment.getApplication();
        DataManager store = DataManager.getInstance(app);
        // After one training session is saved, the reply carries the database file.
        store.updateSession(store.startSession(WorkoutType.TRAINING, store.getCurrentPlanId()).getId(), 34, 10, 0, 0,
                System.currentTimeMillis());
        byte[] shared = requestDatabase().getData().getByteArray("dataBytes");

        assertArrayEquals(Files.readAllBytes(app.getDatabasePath("dradatroPushUp").toPath()), shared);
        // The first 15 bytes must read as the SQLite header text.
        assertEquals("SQLite format 3", new String(Arrays.copyOf(shared, 15), StandardCharsets.US_ASCII));
    }
}
