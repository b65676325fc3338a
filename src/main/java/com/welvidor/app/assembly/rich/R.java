package com.welvidor.app.assembly.rich;

public final class R {

    private R() {
    }

}
