package app.secret

import app.encoding.decodeBase64
import app.text.charset.CharacterClass
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * @param obfuscatedSecretKey defines the symbols to create
 *  the secret key to be used to decrypt the encrypted
 *  secret
 *
 */
class AesDecryptor(
    private val obfuscatedSecretKey: List<CharacterClass>
) : Decryptor {

    override fun decrypt(encryptedSecret: String): String {
        // Maps each symbol to its character in list order and then decodes the result; reordering
        // the list changes the key.
        val secretKey = obfuscatedSecretKey.fold(StringBuilder(obfuscatedSecretKey.size)) { acc, characterClass ->
            acc.append(CharacterClass.charOf(characterClass))
        }.toString().decodeBase64()
        // The input must hold more than 16 bytes. With fewer, copyOfRange throws; with exactly 16
        // the ciphertext is empty and doFinal fails.
        val encryptedSecretBytes = encryptedSecret.decodeBase64()
        // The first 16 bytes are the IV, the rest is the ciphertext
        val iv = encryptedSecretBytes.copyOfRange(0, 16)
        val secretBytes = encryptedSecretBytes.copyOfRange(16, encryptedSecretBytes.size)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(
            Cipher.DECRYPT_MODE,
            SecretKeySpec(
                secretKey.takeIf { it.size == 16 } ?: throw RuntimeException("SecretKey length is not 16 chars"),
                "AES"
            ),
            IvParameterSpec(iv)
        )
        // Throws if the padding is invalid, which usually means a wrong key or damaged input.
        val plainBytes = cipher.doFinal(secretBytes)
        return String(plainBytes, Charset.forName("UTF-8"))
    }
}
