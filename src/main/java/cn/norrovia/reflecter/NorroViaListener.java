package cn.norrovia.reflecter;

/**
 * 游戏接收SDK消息的回调
 */
public interface NorroViaListener {
    void onResponse(String response);
}
