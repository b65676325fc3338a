package com.welvidor.app.assembly.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.welvidor.app.R;
import com.welvidor.app.base.Base;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The notice sounds: each player is let go once its clip has played, and a repeat waits without holding the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceUtilTest {

    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        Base.init(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void aPlayedSoundReleasesItsPlayer() {
        VoiceUtil.play(R.raw.voi_default);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void aRepeatedSoundPlaysItsCountReleasingEachPlayer() {
        long start = System.currentTimeMillis();
        VoiceUtil.play(R.raw.voi_default, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        assertEquals(3, players.size());
        for (ShadowMediaPlayer player : players) assertEquals(ShadowMediaPlayer.State.END, player.getState());
        // the second between plays is posted, not slept on the main thread (two waits would take 2 s)
        assertTrue(System.currentTimeMillis() - start < 2000);
    }
}
