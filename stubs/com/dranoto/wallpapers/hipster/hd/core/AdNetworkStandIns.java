/*
 * Stand-ins for the ad networks that FallbackManager names, which cannot be had here: each is a
 * plain network that never has an ad, so every area offered to it stays empty.
 */
package com.dranoto.wallpapers.hipster.hd.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

abstract class StandInAdNetwork extends AdNetwork {

    @Override
    protected final boolean canShow() {
        return false;
    }

    @Override
    protected final boolean tryShowInView(Activity activity, View view) {
        return false;
    }

    @Override
    public final boolean tryShowInGroup(Activity activity, ViewGroup viewGroup, int index) {
        return false;
    }

    @Override
    protected final int getPriority() {
        return 0;
    }
}

final class FirstAdNetwork extends StandInAdNetwork {
}

final class SecondAdNetwork extends StandInAdNetwork {
}

final class ThirdAdNetwork extends StandInAdNetwork {
}

final class FourthAdNetwork extends StandInAdNetwork {
}

final class FifthAdNetwork extends StandInAdNetwork {
}

final class SixthAdNetwork extends StandInAdNetwork {
}

final class SeventhAdNetwork extends StandInAdNetwork {
}

final class EighthAdNetwork extends StandInAdNetwork {
}

final class NinthAdNetwork extends StandInAdNetwork {
}

final class FallbackAdNetwork extends StandInAdNetwork {
}
