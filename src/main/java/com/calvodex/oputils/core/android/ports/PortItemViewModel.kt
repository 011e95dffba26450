/*
 * Exposes one PortModel to a data-bound list row as six read-only bindable strings, each read from
 * the model again on every get. Any field that is null or empty is shown as " - ", so a missing
 * value appears as a placeholder rather than a blank cell.
 */
package com.calvodex.oputils.core.android.ports

import android.text.TextUtils
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

class  PortItemViewModel (private val model: PortModel) :  BaseObservable() {


    @get:Bindable
    val  ifIndex : String
        get() {
            if(!TextUtils.isEmpty(model.ifIndex))
                return model.ifIndex
            else
                return " - "
        }
    @get:Bindable
    val  port : String
        get() {
            if(!TextUtils.isEmpty(model.portNumber))
                return model.portNumber
            else
                return  " - "
        }
    @get:Bindable
    val  ifspeed : String
        get() {
            if(!TextUtils.isEmpty(model.ifSpeed))
                return model.ifSpeed
            else
                return  " - "
        }
    @get:Bindable
    val  ifname : String
        get() {
            if(!TextUtils.isEmpty(model.ifName))
                return model.ifName
            else
                return  " - "
        }


    /**
     * name is filled from the model's switch_IP, and PortsAdapter's click listener passes it as
     * the "id" navigation argument, so a placeholder travels there as " - ".
     */
    @get:Bindable
    val  name : String
        get() {
            if(!TextUtils.isEmpty(model.switch_IP))
                return model.switch_IP
            else
                return  " - "
        }


    @get:Bindable
    val  status : String
        get() {
            if(!TextUtils.isEmpty(model.status))
                return model.status
            else
                return  " - "
        }

}
