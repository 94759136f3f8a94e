package com.talvefen.ausbildungalmania.trainingcoll

import kotlinx.serialization.Serializable

// Lerncards Class

@Serializable
class ACards(
    var id: String? = "0",
    var image: String? = null,      // Bild

    var berufsschule: String? = null,

    var titel: String? = null,       // Vorderseite
    var infoList: ArrayList<String>? = null,   // Rückseite
) {
    /**
     * Starts from the defaults, then sets every field; id is null if cardId is null.
     */
    constructor(cardId: String?, text: String?, myList: ArrayList<String>, image: String, beruf: String) : this() {
        this.id = cardId
        this.titel = text
        this.infoList = myList
        this.image = image
        this.berufsschule = beruf
    }
}
