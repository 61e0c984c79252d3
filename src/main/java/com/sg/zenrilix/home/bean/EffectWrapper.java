/*
 * Wraps an EffectBean as a NamedItem, forwarding its name and icon.
 */
package com.sg.zenrilix.home.bean;

import banner.NamedItem;

public class EffectWrapper implements NamedItem
{
    public EffectBean bean;

    public String getIcon()
    {
        // Returns null while no bean is set.
        if( bean != null )
            return bean.getIcon();
        return null;
    }

    @Override
    public String getName()
    {
        return bean.getName();
    }
}
