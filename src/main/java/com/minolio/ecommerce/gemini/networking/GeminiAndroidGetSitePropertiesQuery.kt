/*
 * Fetches two buckets of site properties with one GraphQL query and turns the JSON reply into
 * nested Kotlin data classes. The query class gives the library its document, its name and empty
 * variables. On a reply, parse runs SimpleOperationResponseParser, which calls responseFieldMapper
 * and so Data.invoke; that reads each alias and descends into the per-bucket types and their
 * property entries. Each nested type keeps a private RESPONSE_FIELDS array that its invoke and its
 * marshaller both index by position, so reading and writing see the same fields in the same order.
 * Marshallers walk the same tree in reverse and write the objects back field by field.
 */
package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.minolio.ecommerce.gemini.networking.type.CustomType
import com.minolio.ecommerce.gemini.networking.type.LocalizedStringLocation

import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Takes no variables, so every instance sends the same request; Data serves as both the raw and
 * the wrapped result type.
 */
class GeminiAndroidGetSitePropertiesQuery : Query<GeminiAndroidGetSitePropertiesQuery.Data, GeminiAndroidGetSitePropertiesQuery.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Returns the parsed data unchanged, since the wrapped type is Data itself.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  /**
   * Entry point for the parser: the root reader of each reply goes to Data.invoke.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a fresh okio Buffer so that the BufferedSource overload does the actual
   * parsing.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Both overloads without adapters fall back to ScalarTypeAdapters.DEFAULT, which then handles
   * the DISPLAYSTRING custom scalar of the property values.
   */
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Passes false for autoPersistQueries and true for withQueryDocument, so the body carries the
   * full query text; the three-argument overload below lets callers choose both flags.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString
      = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true,
      ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * Both fields are nullable, so a missing or null bucket becomes null here instead of failing the
   * whole parse.
   */
  data class Data(
    val frontendSiteProperties: FrontendSiteProperties?,
    val mobileSiteProperties: MobileSiteProperties?
  ) : Operation.Data {
    // Writes the two buckets in RESPONSE_FIELDS order; a null bucket is written as a null object.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], frontendSiteProperties?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[1], mobileSiteProperties?.marshaller())
    }

    companion object {
      /**
       * Entries 0 and 1 are two aliases of the same siteProperties field, told apart only by the
       * propertyBucket argument. Their order must match marshaller and invoke, which both access
       * them by index.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forObject("frontendSiteProperties", "siteProperties", mapOf<String, Any>(
          "propertyBucket" to "FRONTEND"
        ), true, null),
        ResponseField.forObject("mobileSiteProperties", "siteProperties", mapOf<String, Any>(
          "propertyBucket" to "MOBILE"
        ), true, null)
      )

      /**
       * Reads the frontend alias first and the mobile one second, passing each nested reader to
       * the matching type's invoke.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val frontendSiteProperties = reader.readObject<FrontendSiteProperties>(RESPONSE_FIELDS[0]) {
          FrontendSiteProperties.invoke(it)
        }

        val mobileSiteProperties = reader.readObject<MobileSiteProperties>(RESPONSE_FIELDS[1]) {
          MobileSiteProperties.invoke(it)
        }

        return Data(frontendSiteProperties, mobileSiteProperties)
      }

      /**
       * Wraps invoke as a ResponseFieldMapper for callers that need a mapper object rather than a
       * function.
       */
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { invoke(it) }
    }
  }

  /**
   * Holds the FRONTEND bucket; __typename has a default here, but invoke always passes the value
   * read from the reply.
   */
  data class FrontendSiteProperties(
    val __typename: String = "SiteProperties",
    val properties: List<Property?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // A null list is written as a null field; null entries inside a present list are written as
      // null objects.
      writer.writeList(RESPONSE_FIELDS[1], properties) { value, listItemWriter -> value?.forEach {
          listItemWriter.writeObject(it?.marshaller()) } }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("properties", "properties", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): FrontendSiteProperties {
        // __typename is declared non-optional, so the !! throws a NullPointerException if the
        // reply lacks it.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Each list element is read as a nested object; both the list and its entries may be null,
        // which matches List<Property?>?.
        val properties = reader.readList<Property>(RESPONSE_FIELDS[1]) {
          it.readObject<Property> { Property.invoke(it) }
        }
        return FrontendSiteProperties(__typename, properties)
      }

      fun Mapper(): ResponseFieldMapper<FrontendSiteProperties> = ResponseFieldMapper.invoke { invoke(it) }
    }
  }

  /**
   * Same shape as FrontendSiteProperties, but for the MOBILE bucket, with its own entry type
   * Property1.
   */
  data class MobileSiteProperties(
    val __typename: String = "SiteProperties",
    val properties: List<Property1?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeList(RESPONSE_FIELDS[1], properties) { value, listItemWriter -> value?.forEach {
          listItemWriter.writeObject(it?.marshaller()) } }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("properties", "properties", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): MobileSiteProperties {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val properties = reader.readList<Property1>(RESPONSE_FIELDS[1]) {
          it.readObject<Property1> { Property1.invoke(it) }
        }
        return MobileSiteProperties(__typename, properties)
      }

      fun Mapper(): ResponseFieldMapper<MobileSiteProperties> = ResponseFieldMapper.invoke { invoke(it) }
    }
  }

  /**
   * One localized entry of a bucket: a key, a DISPLAYSTRING value and an enum location, all of
   * them required.
   */
  data class Property(
    val __typename: String = "LocalizedString",
    val key: String,
    val value: Any,
    val location: LocalizedStringLocation
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], key)
      // The cast is needed because writeCustom takes a CustomTypeField, while the array's element
      // type is the base ResponseField.
      writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, value)
      writer.writeString(RESPONSE_FIELDS[3], location.rawValue)
    }

    companion object {
      /**
       * All four fields are non-optional, and the enum location is read and written as its raw
       * string.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("key", "key", null, false, null),
        ResponseField.forCustomType("value", "value", null, false, CustomType.DISPLAYSTRING, null),
        ResponseField.forEnum("location", "location", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Property {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val key = reader.readString(RESPONSE_FIELDS[1])!!
        // The value is typed Any because the adapter chosen for DISPLAYSTRING does the conversion;
        // a null value throws at the !!.
        val value = reader.readCustomType<Any>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
        // The location arrives as a plain string and is mapped with safeValueOf, while the
        // marshaller writes location.rawValue back, so the enum travels as its raw string in both
        // directions.
        val location = LocalizedStringLocation.safeValueOf(reader.readString(RESPONSE_FIELDS[3])!!)
        return Property(__typename, key, value, location)
      }

      fun Mapper(): ResponseFieldMapper<Property> = ResponseFieldMapper.invoke { invoke(it) }
    }
  }

  /**
   * Same fields as Property, but declared separately for the mobile selection, so the two classes
   * are not interchangeable.
   */
  data class Property1(
    val __typename: String = "LocalizedString",
    val key: String,
    val value: Any,
    val location: LocalizedStringLocation
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], key)
      writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, value)
      writer.writeString(RESPONSE_FIELDS[3], location.rawValue)
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("key", "key", null, false, null),
        ResponseField.forCustomType("value", "value", null, false, CustomType.DISPLAYSTRING, null),
        ResponseField.forEnum("location", "location", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Property1 {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val key = reader.readString(RESPONSE_FIELDS[1])!!
        val value = reader.readCustomType<Any>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
        val location = LocalizedStringLocation.safeValueOf(reader.readString(RESPONSE_FIELDS[3])!!)
        return Property1(__typename, key, value, location)
      }

      fun Mapper(): ResponseFieldMapper<Property1> = ResponseFieldMapper.invoke { invoke(it) }
    }
  }

  companion object {
    /**
     * Returned by operationId(), so it is the same for every instance of this query.
     */
    const val OPERATION_ID: String =
        "91a05f793888ce49bde9064cb462374df483ef7a88a9cc80c4cf44cf55ffdf44"

    /**
     * trimMargin strips the leading bars and the minifier compacts the text. The aliases and field
     * lists here must stay in step with the RESPONSE_FIELDS arrays, because replies are read under
     * those names.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |query GeminiAndroidGetSiteProperties {
          |  frontendSiteProperties: siteProperties(propertyBucket: "FRONTEND") {
          |    __typename
          |    properties {
          |      __typename
          |      key
          |      value
          |      location
          |    }
          |  }
          |  mobileSiteProperties: siteProperties(propertyBucket: "MOBILE") {
          |    __typename
          |    properties {
          |      __typename
          |      key
          |      value
          |      location
          |    }
          |  }
          |}
          """.trimMargin()
        )

    /**
     * The name that name() returns for every instance of this query.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "GeminiAndroidGetSiteProperties"
    }
  }
}
