/*
 * Lets another process fetch a copy of the app's database file through a bound Messenger. Binding
 * creates a Messenger whose handler is given the database path. A client sends a message with what
 * set to 1 and a replyTo Messenger. The handler reads the whole file into a byte array and replies
 * with it in a Bundle under "dataBytes". A missing file gets a reply with no data, a failed read
 * gets no reply at all, and other message codes are passed to the base Handler.
 */
package com.dradatro.android.pushup.service.impl;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.dradatro.android.pushup.model.DataManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import shared.Logger;

@SuppressLint("Registered")
public class DatabaseShareService extends Service
{
    private Messenger messenger;

    @Override
    public IBinder onBind(Intent intent)
    {
        // A new Messenger is made on every bind. The handler is built without a looper argument,
        // so it uses the looper of the calling thread; for onBind that is the main thread, so the
        // file read also runs there.
        messenger = new Messenger(new IncomingHandler(getDatabasePath(DataManager.DB_NAME)));
        Logger.forTag("dradatroFitnessApps").info("DatabaseShareService::onBind");
        return messenger.getBinder();
    }

    /**
     * Static, so it keeps no reference to the service and depends only on the file passed in.
     */
    static final class IncomingHandler extends Handler
    {

        public IncomingHandler(File databaseFile)
        {
            this.databaseFile = databaseFile;
        }

        private File databaseFile;

        @Override
        public final void handleMessage(Message message)
        {
            switch (message.what)
            {
                case 1:
                {
                    Logger.forTag("dradatroFitnessApps").info("DatabaseShareService::IncomingHandler::handleMessage");
                    // Without a replyTo there is nowhere to send the result, so the request is
                    // ignored.
                    Messenger messenger = message.replyTo;
                    InputStream is = null;
                    if (messenger != null)
                    {
                        Message replyMessage = Message.obtain();
                        Bundle result = new Bundle();
                        List<Byte> dataList = new ArrayList<>();

                        try
                        {
                            File file = databaseFile;
                            if (file.exists())
                            {
                                is = new FileInputStream(file);

                                // read() returns one byte as a value from 0 to 255, or -1 at end
                                // of file, which ends the loop.
                                int data = is.read();
                                while (data != -1)
                                {
                                    dataList.add((byte) data);
                                    data = is.read();
                                }
                                is.close();

                                // Bundle only takes a primitive array, so the boxed list is
                                // unpacked here.
                                byte[] dataBytes = new byte[dataList.size()];
                                for (int i = 0; i < dataList.size(); i++)
                                {
                                    dataBytes[i] = dataList.get(i);
                                }

                                result.putByteArray("dataBytes", dataBytes);
                                replyMessage.setData(result);
                                messenger.send(replyMessage);
                            }
                            else
                            {
                                // The reply is still sent; its missing "dataBytes" entry is how
                                // the client learns there is no database file.
                                messenger.send(replyMessage);
                            }

                        }
                        catch (Exception e)
                        {
                            // Nothing is sent on failure, so a client waiting for an answer
                            // receives none.
                            Logger.forTag("dradatroFitnessApps").error(e, "DatabaseShareService::IncomingHandler::handleMessage exception");
                        }
                        finally
                        {
                            // Covers a throw before the close above; closing a FileInputStream
                            // that is already closed has no effect.
                            if (is != null)
                            {
                                try
                                {
                                    is.close();
                                }
                                catch (IOException e)
                                {
                                    //ignore
                                }
                            }
                        }
                    }
                    break;
                }
                default:
                {
                    super.handleMessage(message);
                    break;
                }

            }
        }
    }
}
