package cn.norrovia.module.sdk;

/** A test's ad module whose video is shown and never reported. */
public class TestSilentAdv extends ULStubAdv {
    public static int shows = 0;

    @Override
    public void showVideoAdv(com.eclipsesource.json.JsonValue data) {
        shows++;
    }
}
