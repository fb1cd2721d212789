/*
 * Contract for a view-backed module: set up its view and data, refresh the UI, handle clicks, and
 * tear everything down.
 */
package cn.norrovia.core.myinterface;

public interface ULIModuleCheckBase {

    /**
     * 初始化View
     */
    public void initView();

    /**
     * 更新UI
     */
    public void updateUi();

    /**
     * 在初始化时进行一些操作
     */
    public void initData();

    /**
     * 单击操作
     */
    public void onClick();

    /**
     * 移除view，卸载所有数据
     */
    public void removeView();
}
