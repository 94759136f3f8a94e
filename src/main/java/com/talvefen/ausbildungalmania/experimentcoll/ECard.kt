/*
 * Holds one card's id, title and text as nullable, mutable, serializable fields.
 */
package com.talvefen.ausbildungalmania.experimentcoll

import kotlinx.serialization.Serializable

@Serializable
class ECard  {
    var idD : String? = null
    var titel:String? = null
    var textD : String? = null

    /**
     * Arguments map in order to idD, titel, textD.
     */
    constructor(id: String?, cT: String?, tC: String?) {
        idD = id
        titel = cT
        textD = tC
    }
}
