/*
 * Converts between a JSON object and OracleService.OracleResponse, using one Moshi child adapter
 * per property, each looked up once in the constructor. fromJson matches every key against the
 * options table and decodes its value with the matching child adapter. It then clears that
 * property's bit in a 32-bit mask, and unknown keys are skipped. When all six properties were read
 * it calls the primary constructor; otherwise it passes the mask to the defaults constructor,
 * which is found by reflection and cached in constructorRef. toJson writes the six keys back in a
 * fixed order under their JSON names.
 */
package com.dormevan.oracle.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class OracleService_OracleResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OracleService.OracleResponse>() {
  /**
   * selectName returns the index of a name in this table, so the order here must match the when
   * branches in fromJson; the JSON keys force_updater and legal_notifications differ from the
   * property names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("settings", "me", "products",
      "force_updater", "legal_notifications", "rawBody")

  private val settingsAdapter: JsonAdapter<OracleService.Settings> =
      moshi.adapter(OracleService.Settings::class.java, emptySet(), "settings")

  private val meAdapter: JsonAdapter<OracleService.User> =
      moshi.adapter(OracleService.User::class.java, emptySet(), "me")

  private val productsAdapter: JsonAdapter<OracleService.Products> =
      moshi.adapter(OracleService.Products::class.java, emptySet(), "products")

  private val forceUpdaterAdapter: JsonAdapter<OracleService.ForceUpdater> =
      moshi.adapter(OracleService.ForceUpdater::class.java, emptySet(), "forceUpdater")

  private val legalNotificationsAdapter: JsonAdapter<OracleService.LegalNotifications> =
      moshi.adapter(OracleService.LegalNotifications::class.java, emptySet(), "legalNotifications")

  /**
   * Only rawBody is nullable, so it is the only value read without an unexpectedNull check.
   */
  private val rawBodyAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "rawBody")

  @Volatile
  private var constructorRef:
      Constructor<OracleService.OracleResponse>? = null

  override fun fromJson(reader: JsonReader): OracleService.OracleResponse {
    var settings: OracleService.Settings? = null
    var me: OracleService.User? = null
    var products: OracleService.Products? = null
    var forceUpdater: OracleService.ForceUpdater? = null
    var legalNotifications: OracleService.LegalNotifications? = null
    var rawBody: String? = null
    // Starts with all 32 bits set; bit n is cleared when the property at constructor position n is
    // read, so a bit still set marks a property the defaults constructor must fill with its
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A key repeated in the input is decoded again and the later value wins.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null here throws rather than falling back to the default, because the property
          // type is non-null; only an absent key gets the default.
          settings =
              settingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("settings",
              "settings", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          me = meAdapter.fromJson(reader) ?: throw Util.unexpectedNull("me", "me", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          products = productsAdapter.fromJson(reader) 
              ?: throw Util.unexpectedNull("products", "products", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          forceUpdater = forceUpdaterAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("forceUpdater", "force_updater", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          legalNotifications = legalNotificationsAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("legalNotifications", "legal_notifications", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          rawBody = rawBodyAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // The six properties use bits 0 to 5, so once all six are read the mask is 0xffffffc0; if only
    // me is absent, bit 1 stays set, the mask is 0xffffffc2 and the reflective branch is taken.
    return if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      OracleService.OracleResponse(
          settings = settings as OracleService.Settings,
          me = me as OracleService.User,
          products = products as OracleService.Products,
          forceUpdater = forceUpdater as OracleService.ForceUpdater,
          legalNotifications = legalNotifications as OracleService.LegalNotifications,
          rawBody = rawBody
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          OracleService.OracleResponse::class.java.getDeclaredConstructor(
          OracleService.Settings::class.java,
          OracleService.User::class.java,
          OracleService.Products::class.java,
          OracleService.ForceUpdater::class.java,
          OracleService.LegalNotifications::class.java,
          String::class.java,
          Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorRef = it }
      // The trailing null fills the marker parameter, and mask0 tells that constructor which of
      // the null arguments to replace with defaults.
      localConstructor.newInstance(
          settings,
          me,
          products,
          forceUpdater,
          legalNotifications,
          rawBody,
          mask0,
          null
      )
    }
  }

  /**
   * writer.name is called for rawBody even when its value is null; what then appears in the output
   * depends on the writer's null handling.
   */
  override fun toJson(writer: JsonWriter, value: OracleService.OracleResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("settings")
    settingsAdapter.toJson(writer, value.settings)
    writer.name("me")
    meAdapter.toJson(writer, value.me)
    writer.name("products")
    productsAdapter.toJson(writer, value.products)
    writer.name("force_updater")
    forceUpdaterAdapter.toJson(writer, value.forceUpdater)
    writer.name("legal_notifications")
    legalNotificationsAdapter.toJson(writer, value.legalNotifications)
    writer.name("rawBody")
    rawBodyAdapter.toJson(writer, value.rawBody)
    writer.endObject()
  }

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("OracleService.OracleResponse").append(')') }
}
