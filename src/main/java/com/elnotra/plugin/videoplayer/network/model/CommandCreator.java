/*
 * Rebuilds Command2 objects from a Parcel for Command2.CREATOR. createFromParcel and newArray
 * delegate to public helpers, which can reach the protected Command2 constructor because both
 * classes share a package.
 */
package com.elnotra.plugin.videoplayer.network.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CommandCreator implements Parcelable.Creator<Command2> {

    @Override
    public Command2 createFromParcel(Parcel in) {
        return createCommand(in);
    }

    @Override
    public Command2[] newArray(int size) {
        return createCommandArray(size);
    }
    
    public Command2 createCommand(Parcel in) {
        return new Command2(in);
    }
    
    public Command2[] createCommandArray(int size) {
        return new Command2[size];
    }
}
