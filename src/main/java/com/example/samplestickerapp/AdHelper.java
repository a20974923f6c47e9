package com.example.samplestickerapp;

// The type of MainActivity's adHelper field; nothing in the app uses it yet.
class AdHelper {
}
