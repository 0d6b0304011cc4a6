package app.icons;

import com.emarsys.core.util.serialization.SerializationException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Converts objects to byte arrays and back with Java serialization.
 */
public final class Serializer {

    /**
     * The object and everything it references must be Serializable. An IOException is rethrown
     * unchecked.
     */
    public static byte[] serialize(Object object) {
        ByteArrayOutputStream blobOutputStream = null;
        ObjectOutputStream outputStream = null;
        try {
            blobOutputStream = new ByteArrayOutputStream();
            outputStream = new ObjectOutputStream(blobOutputStream);
            outputStream.writeObject(object);
            // Closing flushes the object stream so the byte array is complete.
            outputStream.close();
            return blobOutputStream.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException("Exception while converting object to blob", e);
        }
    }

    /**
     * Deserialize object from byte array that contains it's serialized representation
     *
     * @param blob byte array with serialized object
     * @return deserialized object
     * @throws SerializationException during deserialize any exception is wrapped into SerializationException
     */
    public static Object deserialize(byte[] blob) throws SerializationException {
        // Any failure, such as malformed bytes, an unknown class or a null blob, becomes a
        // SerializationException without the original cause.
        Object value = null;
        try {
            ByteArrayInputStream blobInputStream = new ByteArrayInputStream(blob);
            ObjectInputStream inputStream = new ObjectInputStream(blobInputStream);
            blobInputStream.close();
            value = inputStream.readObject();
        } catch (Exception e) {
            throw new SerializationException();
        }
        return value;
    }
}
