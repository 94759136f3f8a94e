// Stand-in for Firebase Realtime Database: the reading of a local file is never cancelled, so no
// error is ever made.
package com.google.firebase.database

class DatabaseError private constructor()
