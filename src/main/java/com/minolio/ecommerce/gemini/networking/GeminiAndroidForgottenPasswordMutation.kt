/*
 * Describes the forgotten-password mutation for the Apollo client: the email variable, the query
 * text, the operation id and name, and how the JSON answer is read into Data. The client takes
 * variables and composeRequestBody to build the request, then parse, which runs Data.Mapper over
 * the response; Data.marshaller writes the answer back out with the same field. The single field
 * forgottenPassword is read as a nullable enum.
 */
package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.minolio.ecommerce.gemini.networking.type.ForgottenPasswordError

import java.io.IOException

import kotlin.jvm.Transient

import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Asks for a password-reset email; the answer is null on success, else the ForgottenPasswordError.
 */
data class GeminiAndroidForgottenPasswordMutation(
  val email: String
) : Mutation<GeminiAndroidForgottenPasswordMutation.Data, GeminiAndroidForgottenPasswordMutation.Data, Operation.Variables> {
  /**
   * Marked Transient so that serializing the operation skips this anonymous object, which only
   * reads the email property.
   */
  @Transient
  private val variables = object : Operation.Variables() {
    // Writes email into the request's variables; valueMap gives the same single entry as a map.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("email", email)
    }

    override fun valueMap(): Map<String, Any?> = mapOf<String, Any?>("email" to email)
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Data serves as both the data and the wrapped type here, so wrapData hands it back unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = Data.Mapper()

  /**
   * Every parse overload ends in this one: byte strings are first written into a Buffer, and the
   * overloads without adapters use ScalarTypeAdapters.DEFAULT.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The flags are autoPersistQueries false and withQueryDocument true, so these overloads send the
   * full query text and no persisted-query hash.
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

  data class Data(
    val forgottenPassword: ForgottenPasswordError?
  ) : Operation.Data {

    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeString(RESPONSE_FIELDS[0], forgottenPassword?.rawValue)
      }

    companion object {
      /**
       * One field read as an enum: the arguments map records that input.email comes from the email
       * variable, and true marks the field as optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forEnum("forgottenPassword", "forgottenPassword",
            mapOf<String, Any?>("input" to mapOf<String, Any?>("email" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "email"))), true, null))

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // A null or missing field stays null; any other string goes through safeValueOf, so an
        // unlisted code becomes UNKNOWN__.
        val forgottenPassword = readString(RESPONSE_FIELDS[0])
        Data(
          forgottenPassword = forgottenPassword?.let { ForgottenPasswordError.safeValueOf(it) }
        )
      }
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { invoke(it) }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "38432ab53d48f62646856ceaf1b653ffddafc756c2391725df122eb2f174a8a3"

    /**
     * Minified once when the companion loads; the dollar signs are escaped so Kotlin does not read
     * them as string templates.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "mutation GeminiAndroidForgottenPassword(\$email: String!) {\n  forgottenPassword(input: {email: \$email})\n}"
        )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name() = "GeminiAndroidForgottenPassword"
    }
  }
}
