/*
 * Serializable holder for one information card's id, title, text, marker and image resource id.
 */
package com.talvefen.ausbildungalmania.informationcoll

import kotlinx.serialization.Serializable

@Serializable
class ICards {
    var id :String? = null
    var cardTitle :String? = null
    var cardtext :String? = null
    var imagId : Int? = 0
    var marker :String? = null

    constructor()  {}
    /**
     * Arguments run id, title, text, marker, image id; the no-argument constructor leaves imagId
     * at 0.
     */
    constructor(id: String? ,cT: String?, tC: String?, marker: String?, imgId :Int?) {
        this.id=id
        this.cardTitle=cT
        this.cardtext= tC
        this.marker=marker
        this.imagId= imgId
    }
}
