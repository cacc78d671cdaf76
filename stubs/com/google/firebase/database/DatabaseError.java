// Stand-in for Firebase's DatabaseError (see FirebaseDatabase); the stand-in reports none.
package com.google.firebase.database;

public class DatabaseError
{
}
