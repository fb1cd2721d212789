package cn.norrovia.core.myinterface;

public interface ULIMethodLopper {

    /**
     * 循环调用请求..
     *
     * @param objects 不确定个数的参数
     * @return LOOPER_NULL、LOOPER_SUCC 或 LOOPER_FAILED
     */
    public int looperCall(Object... objects);

    public static final int LOOPER_NULL=0;//循环没有执行
    public static final int LOOPER_SUCC=1;//成功
    public static final int LOOPER_FAILED=2;//失败
}
