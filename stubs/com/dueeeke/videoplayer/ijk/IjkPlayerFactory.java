// Stand-in for DKPlayer's IjkPlayerFactory (com.dueeeke.videoplayer.ijk, not served; the ijk player
// is native): hands on to the served player's Android MediaPlayer factory.
package com.dueeeke.videoplayer.ijk;

import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;

public class IjkPlayerFactory {

    public static AndroidMediaPlayerFactory create() {
        return AndroidMediaPlayerFactory.create();
    }
}
