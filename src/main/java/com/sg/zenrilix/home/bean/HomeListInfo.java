/*
 * HomeBean extended with the item lists a section can carry. All fields are public and start null
 * or 0.
 */
package com.sg.zenrilix.home.bean;

import java.util.List;

public class HomeListInfo extends HomeBean
{
    public HomeListInfo(){}
    /**
     * Setting the view type to "grid" makes getItemType return 3, LIST_GRID_TYPE, for this
     * single-item row.
     */
    public HomeListInfo( EffectBean bean , int index ){
        gridBean = bean;
        listIndex = index;
        setViewType("grid");
    }
    public EffectBean gridBean = null;
    public List<EffectWrapper> bannerBeanList = null;
    public List<ItemLabel> iconBeanList = null;
    public List<EffectBean> squareList = null;
    public List<EffectBean> rectangleList = null;
    public int listIndex = 0;
}
