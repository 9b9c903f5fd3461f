/*
 * Declares a collection of menu items addressed by index or by id; each addItem returns the added
 * item, and built items default to the shared SkyAlphaIconCreator instance.
 */
package com.solmevia.skydesign.editbar.api

import com.solmevia.skydesign.editbar.SkyAlphaIconCreator

/**
 *
 * SkyEditBar的数据接口
 */

interface ISkyMenu{

    fun addItem(groupId: Int,
                itemId: Int,
                titleResId:Int,
                iconCreator: IIconCreator = SkyAlphaIconCreator.INSTANCE):ISkyMenuItem

    /**
     * Because title defaults to empty, a call such as addItem(groupId, itemId) resolves to this
     * overload.
     */
    fun addItem(groupId: Int,
                itemId: Int,
                title:String = "",
                iconCreator: IIconCreator = SkyAlphaIconCreator.INSTANCE):ISkyMenuItem

    fun addItem(item: ISkyMenuItem):ISkyMenuItem

    fun size():Int

    fun getItemWithId(id:Int):ISkyMenuItem

    fun getItemWithIndex(index:Int):ISkyMenuItem

    fun removeItem(index:Int):ISkyMenuItem

    fun clear()
}
