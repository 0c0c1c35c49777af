/*
 * Reacts to each database update for the launcher. It compares the three configured icons with the
 * launcher's current ones and asks the user to apply any that changed. It also refreshes the
 * scrolling message and the left and right images. Each icon slot is IconN with appName, appId and
 * Image children, and the message lives under Message. The message and image sections each catch
 * their own exceptions, so one bad field does not stop the others.
 */
package com.mivetec.tv;

import android.graphics.Color;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

class LauncherDataListener implements ValueEventListener {


    final Launcher launcher;

    @Override
    public void onCancelled(DatabaseError error) {
        System.out.println(error.getMessage());
    }
    @Override
    public void onDataChange(DataSnapshot snapshot) {


        String[] updateIconName = new String[3];
        boolean shouldUpdate = false;

        // Slots 1 to 3 map to array indices 0 to 2. A slot that differs in name, package or image
        // gets its new appName in updateIconName. A null entry left there means that slot is
        // unchanged, which IconSaveClickListener skips.
        for (int index = 1; index < 4; ++index) {
            if (!launcher.appNames[index - 1].equals(snapshot.child("Icon" + Integer.toString(index)).child("appName").getValue().toString())){
                updateIconName[index - 1] = snapshot.child("Icon" + Integer.toString(index)).child("appName").getValue().toString();
                shouldUpdate = true;
            } else if (!launcher.appPackages[index - 1].equals(snapshot.child("Icon" + Integer.toString(index)).child("appId").getValue().toString())){
                updateIconName[index - 1] = snapshot.child("Icon" + Integer.toString(index)).child("appName").getValue().toString();
                shouldUpdate = true;
            } else if (!launcher.appImages[index - 1].equals(snapshot.child("Icon" + Integer.toString(index)).child("Image").getValue().toString())){
                updateIconName[index - 1] = snapshot.child("Icon" + Integer.toString(index)).child("appName").getValue().toString();
                shouldUpdate = true;
            } else {
                // Unchanged slots are marked ready at once, so the countdown that polls these
                // flags does not wait for them.
                launcher.imageReady[index - 1] = "true";
            }
        }
        if (shouldUpdate) {
            // One dialog covers all changed slots. The snapshot is passed along so the save action
            // can read the new values.
            launcher.showUpdateDialog(launcher.getApplicationContext(), snapshot, updateIconName);
        }

        try{
            launcher.scrollText.setText(snapshot.child("Message").child("Data").getValue().toString());
            // Size and Speed are optional: missing or empty values fall back to 35 and 10000. A
            // non-numeric value, or a missing Data or Color, throws and skips the rest of this
            // section, including startScroll.
            if (snapshot.child("Message").child("Size").getValue() != null && !snapshot.child("Message").child("Size").getValue().toString().equals("")) {
                launcher.scrollText.setTextSize(Integer.parseInt(snapshot.child("Message").child("Size").getValue().toString()));
            } else {
                launcher.scrollText.setTextSize(35.0f);
            }
            if (snapshot.child("Message").child("Speed").getValue() != null && !snapshot.child("Message").child("Speed").getValue().toString().equals("")) {
                launcher.scrollText.setScrollSpeed(Integer.parseInt(snapshot.child("Message").child("Speed").getValue().toString()));
            } else {
                launcher.scrollText.setScrollSpeed(10000);
            }
            String messageColor = snapshot.child("Message").child("Color").getValue().toString();
            if (messageColor.indexOf(",") > 0) {
                // Colour given as rgba(r,g,b,a) with alpha between 0 and 1
                messageColor = messageColor.substring(5, messageColor.length() - 1);
                // After the 'rgba(' prefix and ')' are stripped, the parts are split on commas.
                // For example, rgba(255,0,0,0.5) gives red 255,0,0 and alpha round(0.5*255)=128.
                // The parts must contain no spaces, or parseInt throws.
                int[] colorArray = new int[] {Integer.parseInt(messageColor.split(",")[0]), Integer.parseInt(messageColor.split(",")[1]), Integer.parseInt(messageColor.split(",")[2]),Math.round(Float.parseFloat(messageColor.split(",")[3]) * 255)};
                launcher.scrollText.setTextColor(Color.argb(colorArray[3], colorArray[0], colorArray[1], colorArray[2]));
            } else {
                // Without a comma the string goes straight to Color.parseColor, for example
                // #FF0000.
                launcher.scrollText.setTextColor(Color.parseColor(messageColor));
            }
            // Reached only if every earlier message step succeeded.
            launcher.scrollText.startScroll();
        } catch (Exception e) {

        }

        try {
            // A missing ImageURL makes getValue() null and toString() throw, so the catch clears
            // the image instead.
            RequestCreator requestCreator = Picasso.with(launcher).load(snapshot.child("ImageLeft").child("ImageURL").getValue().toString());
            requestCreator.fit();
            requestCreator.into(launcher.leftImage, null);
        } catch (Exception e) {
            launcher.leftImage.setImageBitmap(null);
        }
        try {
            // The right image follows the same rule: any failure leaves the view empty.
            RequestCreator requestCreator = Picasso.with(launcher).load(snapshot.child("ImageRight").child("ImageURL").getValue().toString());
            requestCreator.fit();
            requestCreator.into(launcher.rightImage, null);
        } catch (Exception e) {
            launcher.rightImage.setImageBitmap(null);
        }
    }

    LauncherDataListener(Launcher launcher) {

        this.launcher = launcher;
    }
}
