/*
 * Stand-ins for the ad networks that FallbackManager names, which cannot be had here: each is a
 * NullNetwork, which never has an ad, so every area offered to it stays empty.
 */
package com.dranoto.wallpapers.hipster.hd.core;

final class FirstAdNetwork extends NullNetwork {
}

final class SecondAdNetwork extends NullNetwork {
}

final class ThirdAdNetwork extends NullNetwork {
}

final class FourthAdNetwork extends NullNetwork {
}

final class FifthAdNetwork extends NullNetwork {
}

final class SixthAdNetwork extends NullNetwork {
}

final class SeventhAdNetwork extends NullNetwork {
}

final class EighthAdNetwork extends NullNetwork {
}

final class NinthAdNetwork extends NullNetwork {
}

final class FallbackAdNetwork extends NullNetwork {
}
