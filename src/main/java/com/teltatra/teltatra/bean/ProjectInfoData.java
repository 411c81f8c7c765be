/*
 * Describes one module of a configured page. It carries seven optional payload slots, one for each
 * module shape, plus an int type code and the module's own type string and id. Nothing in the
 * class links type to a slot or stops several slots from being filled, so reading code must use
 * type to decide which slot to read and expect the others to be null. A no-argument and an
 * all-fields constructor are provided, and every field has a getter and setter.
 */
package com.teltatra.teltatra.bean;

public class ProjectInfoData {
    /**
     * The six numbered slots hold separate payload classes; each starts null unless passed to the
     * constructor or a setter.
     */
    private ProjectInfoOneData oneData;
    private ProjectInfoTwoData twoData;
    private ProjectInfoThreeData threeData;
    private ProjectInfoFourData fourData;
    private ProjectInfoFiveData fiveData;
    private ProjectInfoSixData sixData;
    private MainThreeSpecialSubjectData mainThreeSpecialSubjectData;
    /**
     * Defaults to 0 after the no-argument constructor, which is outside the listed codes 1 to 8,
     * so an unset module matches none of them.
     */
    private int type;//判断模块    1表示图片，2表示标题，3表示下拉框，4表示碎标题，5表示分类列表，6表示单个商品，7表示三种专题类型，8.特30天促销
    /**
     * Held as a String while type is an int, so the two are compared differently: equals for this
     * one, == for type.
     */
    private String modular_type;//模块类型：1、3种专题页的入口2、拼团模块挂榜入口3、限时购模块挂榜入口
    private String modular_id;//模块ID

    public ProjectInfoData() {
    }

    /**
     * Arguments are positional, with the seven payloads first in slot order, then type, then the
     * two Strings; swapping modular_type and modular_id compiles but stores each in the other's
     * place.
     */
    public ProjectInfoData(ProjectInfoOneData oneData, ProjectInfoTwoData twoData, ProjectInfoThreeData threeData, ProjectInfoFourData fourData, ProjectInfoFiveData fiveData, ProjectInfoSixData sixData, MainThreeSpecialSubjectData mainThreeSpecialSubjectData, int type, String modular_type, String modular_id) {
        this.oneData = oneData;
        this.twoData = twoData;
        this.threeData = threeData;
        this.fourData = fourData;
        this.fiveData = fiveData;
        this.sixData = sixData;
        this.mainThreeSpecialSubjectData = mainThreeSpecialSubjectData;
        this.type = type;
        this.modular_type = modular_type;
        this.modular_id = modular_id;
    }

    public ProjectInfoOneData getOneData() {
        return oneData;
    }

    public void setOneData(ProjectInfoOneData oneData) {
        this.oneData = oneData;
    }

    public ProjectInfoTwoData getTwoData() {
        return twoData;
    }

    public void setTwoData(ProjectInfoTwoData twoData) {
        this.twoData = twoData;
    }

    public ProjectInfoThreeData getThreeData() {
        return threeData;
    }

    public void setThreeData(ProjectInfoThreeData threeData) {
        this.threeData = threeData;
    }

    public ProjectInfoFourData getFourData() {
        return fourData;
    }

    public void setFourData(ProjectInfoFourData fourData) {
        this.fourData = fourData;
    }

    public ProjectInfoFiveData getFiveData() {
        return fiveData;
    }

    public void setFiveData(ProjectInfoFiveData fiveData) {
        this.fiveData = fiveData;
    }

    public ProjectInfoSixData getSixData() {
        return sixData;
    }

    public void setSixData(ProjectInfoSixData sixData) {
        this.sixData = sixData;
    }

    public MainThreeSpecialSubjectData getMainThreeSpecialSubjectData() {
        return mainThreeSpecialSubjectData;
    }

    public void setMainThreeSpecialSubjectData(MainThreeSpecialSubjectData mainThreeSpecialSubjectData) {
        this.mainThreeSpecialSubjectData = mainThreeSpecialSubjectData;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getModular_type() {
        return modular_type;
    }

    public void setModular_type(String modular_type) {
        this.modular_type = modular_type;
    }

    public String getModular_id() {
        return modular_id;
    }

    public void setModular_id(String modular_id) {
        this.modular_id = modular_id;
    }

    /**
     * Nested payloads print through their own toString, and unset slots show as null, which makes
     * it easy to see which slot a module actually filled.
     */
    @Override
    public String toString() {
        return "ProjectInfoData{" +
                "oneData=" + oneData +
                ", twoData=" + twoData +
                ", threeData=" + threeData +
                ", fourData=" + fourData +
                ", fiveData=" + fiveData +
                ", sixData=" + sixData +
                ", mainThreeSpecialSubjectData=" + mainThreeSpecialSubjectData +
                ", type=" + type +
                ", modular_type='" + modular_type + '\'' +
                ", modular_id='" + modular_id + '\'' +
                '}';
    }
}
