/*
 * Value object made of a name and an Integer id. Its equality and hash code both use the two
 * fields, so it can act as a key in hash-based sets and maps.
 */
package com.teltatra.teltatra.bean;

/**
 * 分类实体
 */

public class CategoryTitleData {

    private String arname;
    private Integer classid;

    /**
     * Exposes the classid field under the name id.
     */
    public Integer getId() {
        return classid;
    }

    /**
     * Both fields are mutable, so changing one while the object sits in a HashSet or HashMap makes
     * later lookups miss it.
     */
    public void setId(Integer classid) {
        this.classid = classid;
    }

    public String getArname() {
        return arname;
    }

    public void setArname(String arname) {
        this.arname = arname;
    }
    /**
     * Combines both fields with the multiplier 31, and a null field counts as 0. With both fields
     * null the result is 31 * (31 * 1 + 0) + 0 = 961.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((arname == null) ? 0 : arname.hashCode());
        result = prime * result
                + ((classid == null) ? 0 : classid.hashCode());
        return result;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact classes, so an instance of a subclass is never equal to a
        // CategoryTitleData.
        if (getClass() != obj.getClass())
            return false;
        CategoryTitleData other = (CategoryTitleData) obj;
        if (arname == null) {
            if (other.arname != null)
                return false;
        } else if (!arname.equals(other.arname))
            return false;
        if (classid == null) {
            if (other.classid != null)
                return false;
        } else if (!classid.equals(other.classid))
            return false;
        return true;
    }

}
