package com.dradatro.android.pushup.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.dradatro.android.pushup.service.impl.DatabaseShareService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseShareServiceTest {

    @Test
    public void messageOneIsAnsweredEmptyWhenTheDatabaseFileIsAbsent() throws Exception {
        IBinder binder = Robolectric.buildService(DatabaseShareService.class).create().get().onBind(new Intent());
        final List<Message> replies = new ArrayList<>();
        Message request = Message.obtain(null, 1);
        request.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                replies.add(Message.obtain(message));
            }
        });

        new Messenger(binder).send(request);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, replies.size());
        assertNull(replies.get(0).peekData());
    }
}
