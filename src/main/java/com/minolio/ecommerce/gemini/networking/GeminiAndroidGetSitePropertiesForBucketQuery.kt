/*
 * Defines an Apollo GraphQL query that fetches site properties for an optional property bucket and
 * turns the JSON response into nested Kotlin data classes. The outer class supplies the
 * operation's id, minified document, name and variables. Its parse overloads pass the response to
 * SimpleOperationResponseParser, which calls responseFieldMapper to build Data. Data reads
 * SiteProperties, which reads a list of Property items, and each class's RESPONSE_FIELDS order
 * must match the indexes used in its invoke and marshaller. The marshaller methods walk the same
 * tree to write the result back out.
 */
package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.minolio.ecommerce.gemini.networking.type.CustomType
import com.minolio.ecommerce.gemini.networking.type.LocalizedStringLocation
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * propertyBucket defaults to Input.absent(), so a query built without arguments sends no
 * propertyBucket variable at all.
 */
data class GeminiAndroidGetSitePropertiesForBucketQuery(
  val propertyBucket: Input<String> = Input.absent()
) : Query<GeminiAndroidGetSitePropertiesForBucketQuery.Data, GeminiAndroidGetSitePropertiesForBucketQuery.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  override fun variables(): Operation.Variables = variables

  /**
   * The parser applies this mapper to the response's data, building Data through Data.invoke.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * The query's result type is Data itself, so wrapping returns the parsed value unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * ByteString input is copied into an okio Buffer, so both input kinds go through the same
   * source-based parse.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * The one-argument overloads use ScalarTypeAdapters.DEFAULT, so an adapter registered for
   * CustomType.DISPLAYSTRING only applies through the two-argument forms.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The positional false and true match autoPersistQueries and withQueryDocument in the
   * three-argument overload, so the body carries the full query document.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      // An absent input gives an empty map, while a defined input adds the key even when its value
      // is null.
      if (propertyBucket.defined) {
        result["propertyBucket"] = propertyBucket.value
      }
      return result
    }

    // This mirrors valueMap: writeString runs only for a defined input, so the written variables
    // and valueMap agree.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if (propertyBucket.defined) {
        writer.writeString("propertyBucket", propertyBucket.value)
      }
    }
  }

  /**
   * Root of the result, where siteProperties is nullable because its field is declared optional by
   * the true passed to forObject.
   */
  data class Data(
    val siteProperties: SiteProperties?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeObject(RESPONSE_FIELDS[0], siteProperties?.marshaller())
      }
    }

    companion object {
      /**
       * The arguments map ties siteProperties' propertyBucket argument to the operation variable
       * of the same name, so it is resolved from variables() when the field is read.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("siteProperties", "siteProperties", mapOf<String, Any>(
          "propertyBucket" to mapOf<String, Any>(
            "kind" to "Variable", 
            "variableName" to "propertyBucket"
          )
        ), true, null)
      )

      @Suppress("UNCHECKED_CAST")
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // When the response has null for siteProperties, the lambda is not used and the field
        // stays null.
        val siteProperties = readObject<SiteProperties>(RESPONSE_FIELDS[0]) { reader ->
          SiteProperties(reader)
        }
        Data(
          siteProperties = siteProperties
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data(it) }
    }
  }

  /**
   * The default __typename only applies to hand-built instances; parsed ones take the server's
   * value.
   */
  data class SiteProperties(
    val __typename: String = "SiteProperties",
    val properties: List<Property?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // A null list writes no items, and a null entry inside the list is written as a null object
      // through value?.marshaller().
      writer.writeList(RESPONSE_FIELDS[1], properties) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("properties", "properties", null, true, null)
      )

      @Suppress("UNCHECKED_CAST")
      operator fun invoke(reader: ResponseReader): SiteProperties = reader.run {
        // __typename is declared non-null, so the !! throws a NullPointerException if the server
        // omits it.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Both the list and its items are nullable: a null list stays null and null elements stay
        // as null entries.
        val properties = readList<Property>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Property> { reader ->
            Property(reader)
          }
        }
        SiteProperties(
          __typename = __typename,
          properties = properties
        )
      }

      fun Mapper(): ResponseFieldMapper<SiteProperties> = ResponseFieldMapper.invoke { SiteProperties(it) }
    }
  }

  /**
   * All four fields are required, and value is typed Any because the DisplayString scalar's Kotlin
   * type comes from the adapters passed to parse.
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
      // The cast is needed because the array is typed ResponseField, and index 2 is built with
      // forCustomType.
      writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, value)
      // The enum is written as its rawValue string, the same string form it is read from.
      writer.writeString(RESPONSE_FIELDS[3], location.rawValue)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("key", "key", null, false, null),
        ResponseField.forCustomType("value", "value", null, false, CustomType.DISPLAYSTRING, null),
        ResponseField.forEnum("location", "location", null, false, null)
      )

      @Suppress("UNCHECKED_CAST")
      operator fun invoke(reader: ResponseReader): Property = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val key = readString(RESPONSE_FIELDS[1])!!
        // Any missing required field throws through its !!, failing the whole parse instead of
        // producing a partial Property.
        val value = readCustomType<Any>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
        // The enum field is read as a plain string and converted with
        // LocalizedStringLocation.safeValueOf.
        val location = LocalizedStringLocation.safeValueOf(readString(RESPONSE_FIELDS[3])!!)
        Property(
          __typename = __typename,
          key = key,
          value = value,
          location = location
        )
      }

      fun Mapper(): ResponseFieldMapper<Property> = ResponseFieldMapper.invoke { Property(it) }
    }
  }

  companion object {
    /**
     * Fixed identifier returned by operationId().
     */
    const val OPERATION_ID: String =
        "41431857db341e16fa99e2bcdc42d8075593c70095b32768b1099dc354c9136f"

    /**
     * Minified once when the companion is initialized, and ${'$'} yields a literal dollar sign so
     * the GraphQL variable is not taken as a Kotlin string template.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      |query GeminiAndroidGetSitePropertiesForBucket(${'$'}propertyBucket: String) {
      |  siteProperties(propertyBucket: ${'$'}propertyBucket) {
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
     * The name returned here must match the operation name written in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "GeminiAndroidGetSitePropertiesForBucket"
    }
  }
}
