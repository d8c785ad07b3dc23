/**
 * One rotor: a 26-letter substitution, the letters at which it signals a notch, and its current
 * position as a single letter. Input must be one of 'A' to 'Z'.
 */
public class Rotor
{
    private String substitution = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private String notch = "A";
    private String setting = "A";

    public Rotor(String substitutionText, String notchText, String settingText)
    {
        substitution = substitutionText;
        notch = notchText;
        setting = settingText;
    }


    /**
     * Shifts the letter in by the setting, substitutes, then shifts back out. For example, with
     * setting B and substitution[1]='K': A becomes 1, K is 10, 10-1=9 gives 'J'.
     */
    public String ForewardCipher(String tc)
    {
        //Get the current setting
        int thisset = setting.charAt(0) - 'A';
        //Get the int value of the next character to encrypt (A=0, B=1, etc)
        char thischar = tc.charAt(0);
        int thischarint = tc.charAt(0) - 'A';
        //***** Now for the first encryption *******
        //Add the offset to the text to get the character to use from the substitution
        int rotate1 = ((thischarint+thisset)%26);
        char subchar = substitution.charAt(rotate1);
        int subcharint = subchar - 'A';
        //******* For final output ********
        int rotate2 = subcharint-thisset;
        // rotate2 lies in -25..25, so adding 26 to negatives brings it into 0..25.
        if (rotate2 < 0)
            rotate2 = rotate2 + 26;
        rotate2 = rotate2%26;
        char finchar = (char)(rotate2+'A');
        return (String.valueOf(finchar));
    }

    /**
     * This is the inverse of ForewardCipher when the substitution is a permutation of A-Z.
     */
    public String BackwardCipher(String tc)
    {
        //Get the current setting
        int thisset = setting.charAt(0) - 'A';
        //Get the int value of the next character to decrypt (A=0, B=1, etc)
        char thischar = tc.charAt(0);
        int thischarint = tc.charAt(0) - 'A';
        //Add the offset to the text
        int rotate1 = ((thischarint+thisset)%26);
        //**** Reverse substitution: find the position of the character in the substitution ****
        char subchar2 = (char)(rotate1 + 'A');
        // A letter absent from the substitution decodes through 'X'.
        char subchar = 'X';
        int pos = substitution.indexOf(String.valueOf(subchar2));
        if (pos >= 0)
            subchar = (char)(pos + 'A');
        int subcharint = subchar - 'A';
        //******* For final output ********
        int rotate2 = subcharint-thisset;
        if (rotate2 < 0)
            rotate2 = rotate2 + 26;
        rotate2 = rotate2%26;
        char finchar = (char)(rotate2+'A');
        return (String.valueOf(finchar));
    }

    /**
     * Steps the setting one letter, wrapping from Z to A.
     */
    public void AdvanceRotor()
    {
        int thisset = setting.charAt(0) - 'A';
        thisset = ((thisset+1)%26);
        char thischar = (char)('A' + thisset);
        setting = String.valueOf(thischar);
    }

    /**
     * notch may list several letters; true when the current setting is any of them.
     */
    public boolean AtNotch()
    {
        if (notch.indexOf(setting) >= 0)
            return true;
        return false;
    }
}
