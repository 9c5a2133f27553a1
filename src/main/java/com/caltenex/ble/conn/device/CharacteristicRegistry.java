/*
 * Holds one process-wide CharacteristicHolder slot for the band now connected. BaseGattHandler
 * reads it to reach characteristics, and setCharacteristicHolder replaces the holder or clears it
 * with null.
 */
package com.caltenex.ble.conn.device;

import com.caltenex.ble.conn.characteristic.CharacteristicHolder;

/**
 * Holds the characteristics of the band now connected (null when none).
 */
public class CharacteristicRegistry {
    /**
     * Created eagerly at class load, so getInstance needs no locking or null check.
     */
    private static CharacteristicRegistry instance = new CharacteristicRegistry();
    private CharacteristicHolder characteristicHolder;

    private CharacteristicRegistry() {
    }

    public static CharacteristicRegistry getInstance() {
        return instance;
    }

    public CharacteristicHolder getCharacteristicHolder() {
        return characteristicHolder;
    }

    public void setCharacteristicHolder(CharacteristicHolder characteristicHolder) {
        this.characteristicHolder = characteristicHolder;
    }
}
