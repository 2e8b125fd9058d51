/*
 * Records that an item was shown, keeping its id and an absolute expiry time in milliseconds, and
 * finds the record for a banner by matching the banner's article id against these ids. Equality
 * and hashing rest on the id alone, so two records with the same id count as one in lists and sets
 * whatever their expiry times.
 */
package com.android.zeyizhuanka.bean;

import com.android.zeyizhuanka.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class ADShowedModel implements Serializable
{
    private String id;
    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public long getEndTime()
    {
        return endTime;
    }

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    /**
     * Scans the list in order and returns the first record whose id equals the banner's article
     * id. A null or empty list gives null. The banner and its article id must not be null once the
     * list has entries, or equals is called on null.
     */
    public static ADShowedModel getHasInList(List<ADShowedModel> list, BannerModel bm){
        if(null != list && list.size() > 0){
            for(ADShowedModel ashm : list){
                if(bm.getArticle_id().equals(ashm.getId())){
                    return ashm;
                }
            }
        }
        return null;
    }

    /**
     * 绝对过期时间，用毫秒数表示，即当前时间节后即过期
     */
    private long endTime;

    @Override
    public boolean equals(Object o)
    {
        if(this == o){
            return true;
        }

        if(null == o){
            return false;
        }

        if(ADShowedModel.class != o.getClass()){
            return false;
        }

        // A null or blank id never equals another instance, even one with the same id; the
        // identity check above still lets a record equal itself.
        if(StringUtils.isNullOrBlank(this.id)){
            return false;
        }

        ADShowedModel other = (ADShowedModel)o;

        if(this.id.equals(other.getId())){
            return true;
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        // A null id hashes to 0, so it stays consistent with equals.
        return id == null ? 0 : id.hashCode();
    }
}
