package com.solmevia.commonadapter.select;

import java.util.List;

public interface ISelectView {

    /**
     * 设置选择管理器
     */
    void setSelectControl(ISelectControl iSelectControl);

    /**
     * 进入多选模式
     */
    void enterSelectState();

    /**
     * 退出多选模式
     */
    void exitSelectState();

    /**
     * 当多选时引起计数变化时，会触发该方法
     * @param selectNum 选中计数
     * @param sumNum 总计数
     * @param dataList 当前全部选中的数据
     */
    void onSelectNumChange(int selectNum, int sumNum, List<SelectData> dataList);
}
