package com.welvidor.app.shadows;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The start command's microphone: Robolectric's MediaRecorder records nothing, so when a recording
 * stops this writes what it heard, a second of silence (8 kHz 16-bit mono WAV), to the recorder's
 * output file, as a phone's recorder would leave a file there.
 */
@Implements(MediaRecorder.class)
public class ShadowMicrophone extends ShadowMediaRecorder {

    private static final int RATE = 8000;

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        byte[] samples = new byte[RATE * 2];
        ByteBuffer wav = ByteBuffer.allocate(44 + samples.length).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples.length).put(samples);
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(wav.array());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
