/*
 * Declares string-to-string decryption and keeps key symbols in the form AesDecryptor takes.
 */
package app.secret

import app.text.charset.CharacterClass

interface Decryptor {

    /**
     * AesDecryptor expects Base64 input whose first 16 decoded bytes are the IV.
     */
    fun decrypt(encryptedSecret: String): String

    /*
     * The secret key is kept as a list of symbols
     * rather than as a plain string.
     */
    companion object KeySymbols {
        /**
         * Holds 24 symbols, 22 UPPERCASE_X then two EQUALS. AesDecryptor maps each through
         * CharacterClass.charOf, Base64-decodes the joined text and throws unless it gets exactly
         * 16 bytes. Twenty-four Base64 characters ending in two padding characters decode to 16
         * bytes.
         */
        val symbols: List<CharacterClass> = listOf(
            CharacterClass.UPPERCASE_X,
            CharacterClass.UPPERCASE_X,
            CharacterClass.UPPERCASE_X,
            CharacterClass.UPPERCASE_X,
            CharacterClass.UPPERCASE_X,
            CharacterClass.UPPERCASE_X,
            CharacterClass.UPPERCASE_X,
            CharacterClass.UPPERCASE_X,
            CharacterClass.UPPERCASE_X,
            CharacterClass.UPPERCASE_X,
            CharacterClass.UPPERCASE_X,
            CharacterClass.UPPERCASE_X,
            CharacterClass.UPPERCASE_X,
            CharacterClass.UPPERCASE_X,
            CharacterClass.UPPERCASE_X,
            CharacterClass.UPPERCASE_X,
            CharacterClass.UPPERCASE_X,
            CharacterClass.UPPERCASE_X,
            CharacterClass.UPPERCASE_X,
            CharacterClass.UPPERCASE_X,
            CharacterClass.UPPERCASE_X,
            CharacterClass.UPPERCASE_X,
            CharacterClass.EQUALS,
            CharacterClass.EQUALS
        )
    }
}
