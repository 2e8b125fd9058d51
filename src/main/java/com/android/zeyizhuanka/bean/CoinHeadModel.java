/*
 * Plain data holder for the coin header, carrying an image address, a coin count, a flag and a
 * status, all as strings with getters and setters.
 */
package com.android.zeyizhuanka.bean;

/**
 * 金币头部model
 */
@SuppressWarnings("serial")
public class CoinHeadModel extends BaseModel
{
    private String CoinImg; // 图片地址
    /**
     * The count is kept as text, so callers must parse it before doing arithmetic.
     */
    private String CoinsCount; // 金币数量
    private String Flag;
    private String Status;

    public String getCoinImg()
    {
        return CoinImg;
    }

    public String getCoinsCount()
    {
        return CoinsCount;
    }

    public String getFlag()
    {
        return Flag;
    }

    public String getStatus()
    {
        return Status;
    }

    public void setCoinImg(String coinImg)
    {
        CoinImg = coinImg;
    }

    public void setCoinsCount(String coinsCount)
    {
        CoinsCount = coinsCount;
    }

    public void setFlag(String flag)
    {
        Flag = flag;
    }

    public void setStatus(String status)
    {
        Status = status;
    }

}
