/*
 * Pairs a name, arname, with an Integer classid and gives the pair value equality, so two
 * instances with the same two values count as one element in hash-based collections.
 */
package com.teltatra.teltatra.bean;

public class MyOrderTitleData  {
    public String arname;
    public Integer classid;

    /**
     * Named getId and setId, but these read and write classid.
     */
    public Integer getId() {
        return classid;
    }

    public void setId(Integer id) {
        this.classid = id;
    }

    public String getArname() {
        return arname;
    }

    public void setArname(String arname) {
        this.arname = arname;
    }

    @Override
    public int hashCode() {
        // Combines both hashes in the 31-based form, treating null as 0: arname null and classid 5
        // gives 31*1+0 = 31, then 31*31+5 = 966.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((arname == null) ? 0 : arname.hashCode());
        result = prime * result + ((classid == null) ? 0 : classid.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass means a subclass instance never equals a MyOrderTitleData, even with
        // equal fields.
        if (getClass() != obj.getClass())
            return false;
        MyOrderTitleData other = (MyOrderTitleData) obj;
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
