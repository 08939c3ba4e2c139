/*
 * Describes one GraphQL query that trades a social authentication token for an authentication
 * result, an optional follow-up form and a social login token, and turns the JSON reply into
 * nested Kotlin data classes. A caller builds GeminiAndroidSocialLoginQuery with the token, and
 * the Apollo runtime then asks it for the operation id, the minified query document and the
 * variables to compose the request body. Parsing passes the reply to
 * SimpleOperationResponseParser, which calls responseFieldMapper; each nested type's invoke then
 * reads its fields through a ResponseReader in the order of its RESPONSE_FIELDS array. The
 * marshaller methods walk the same arrays to write the data back out, so readers, writers and
 * query text must stay in step.
 */
package com.minolio.ecommerce.gemini.networking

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
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.minolio.ecommerce.gemini.networking.type.AuthenticationError
import com.minolio.ecommerce.gemini.networking.type.CustomType
import com.minolio.ecommerce.gemini.networking.type.FormFieldType
import com.minolio.ecommerce.gemini.networking.type.ValidatorName
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The token is typed Any because its GraphQL type, SocialAuthenticationToken, is a custom scalar
 * that is written through the scalar type adapters instead of as a plain string.
 */
data class GeminiAndroidSocialLoginQuery(
    val token: Any
) : Query<GeminiAndroidSocialLoginQuery.Data, GeminiAndroidSocialLoginQuery.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Sends the full query text with automatic persisted queries turned off, so the server gets the
   * document itself; only the adapters used for the custom scalars vary.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = false,
      withQueryDocument = true,
      scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * Builds the same request as the one-argument overload but falls back to
   * ScalarTypeAdapters.DEFAULT for the custom token scalar.
   */
  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = false,
      withQueryDocument = true,
      scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
  )

  /**
   * Lets the caller choose persisted-query mode and whether the document is included; all three
   * overloads end in the same compose call with this operation.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString =
      OperationRequestBodyComposer.compose(
      operation = this,
      autoPersistQueries = autoPersistQueries,
      withQueryDocument = withQueryDocument,
      scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * Returns the private variables object below, which reads token from this instance when asked,
   * so the values match the constructor argument.
   */
  override fun variables(): Operation.Variables = variables

  override fun wrapData(data: Data?): Data? = data

  /**
   * Every parse overload ends here: ByteString input is wrapped in an okio Buffer, missing
   * adapters default to ScalarTypeAdapters.DEFAULT, and the parser reads the reply and calls
   * responseFieldMapper for the data part.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source,
      ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString,
      ScalarTypeAdapters.DEFAULT)

  /**
   * Entry point for parsing the data part: builds the root Data from the reader, and Data in turn
   * builds every nested type.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Builds a one-entry map, for example token = t gives {"token": t}, for callers that need the
    // variables as plain values.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["token"] = this@GeminiAndroidSocialLoginQuery.token
    }

    // Writes the token under the name the query declares as $token, through the adapter registered
    // for CustomType.SOCIALAUTHENTICATIONTOKEN.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("token", CustomType.SOCIALAUTHENTICATIONTOKEN,
          this@GeminiAndroidSocialLoginQuery.token)
    }
  }

  /**
   * Root of the reply; exchangeSocialAuthenticationToken is nullable, so a null field in the reply
   * yields Data(null) instead of an exception.
   */
  data class Data(
    val exchangeSocialAuthenticationToken: ExchangeSocialAuthenticationToken?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller =
        ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0],
          this@Data.exchangeSocialAuthenticationToken?.marshaller())
    }

    companion object {
      /**
       * The argument map records that the field's token argument is the query variable named
       * token, matching the query text; true marks the field as nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("exchangeSocialAuthenticationToken",
              "exchangeSocialAuthenticationToken", mapOf<String, Any>(
              "token" to mapOf<String, Any>(
                "kind" to "Variable",
                "variableName" to "token")), true, null)
      )

      /**
       * Reads the single root field; the lambda gets a reader scoped to that object and hands it
       * to ExchangeSocialAuthenticationToken.invoke.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val exchangeSocialAuthenticationToken =
        readObject<ExchangeSocialAuthenticationToken>(RESPONSE_FIELDS[0]) { reader ->
          ExchangeSocialAuthenticationToken(reader)
        }

        Data(exchangeSocialAuthenticationToken = exchangeSocialAuthenticationToken
        )
      }

      /**
       * Wraps invoke as a ResponseFieldMapper for code that needs a mapper object; every nested
       * type offers the same wrapper.
       */
      @Suppress("UNCHECKED_CAST")
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * __typename defaults to SocialAuthenticationResponse, but invoke passes the value read from the
   * reply.
   */
  data class ExchangeSocialAuthenticationToken(
    val __typename: String = "SocialAuthenticationResponse",
    val authenticationResponse: AuthenticationResponse,
    val form: Form?,
    val socialLoginToken: Any?
  ) {
    /**
     * Writes the four fields in RESPONSE_FIELDS order; form is written as null when absent, while
     * authenticationResponse is non-null and always written.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ExchangeSocialAuthenticationToken.__typename)
      writer.writeObject(RESPONSE_FIELDS[1],
          this@ExchangeSocialAuthenticationToken.authenticationResponse.marshaller())
      writer.writeObject(RESPONSE_FIELDS[2], this@ExchangeSocialAuthenticationToken.form?.marshaller())
      // The cast is needed because writeCustom takes a CustomTypeField while the array is typed as
      // plain ResponseField; index 3 must stay the forCustomType entry or the cast throws
      // ClassCastException.
      writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField,
          this@ExchangeSocialAuthenticationToken.socialLoginToken)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("authenticationResponse", "authenticationResponse", null, false,
              null),
          ResponseField.forObject("form", "form", null, true, null),
          ResponseField.forCustomType("socialLoginToken", "socialLoginToken", null, true,
              CustomType.SOCIALAUTHENTICATIONTOKEN, null)
      )

      /**
       * Fields marked false in RESPONSE_FIELDS are forced with !!, so a reply missing __typename
       * or authenticationResponse throws NullPointerException here instead of producing a partial
       * object.
       */
      operator fun invoke(reader: ResponseReader): ExchangeSocialAuthenticationToken = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val authenticationResponse =
            readObject<AuthenticationResponse>(RESPONSE_FIELDS[1]) { reader ->
          AuthenticationResponse(reader)
        }!!

        val form = readObject<Form>(RESPONSE_FIELDS[2]) { reader ->
          Form(reader)
        }

        // socialLoginToken stays Any? because the adapter for its scalar decides the runtime type.
        val socialLoginToken = readCustomType<Any>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)

        ExchangeSocialAuthenticationToken(__typename = __typename,
            authenticationResponse = authenticationResponse, form = form, socialLoginToken =
            socialLoginToken)
      }

      @Suppress("UNCHECKED_CAST")
      fun Mapper(): ResponseFieldMapper<ExchangeSocialAuthenticationToken> =
          ResponseFieldMapper { invoke(it) }
    }
  }

  data class AuthenticationResponse(
    val __typename: String = "AuthenticationResponse",
    val error: AuthenticationError?,
    val token: Any?,
    val customer: Customer?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0],
          this@AuthenticationResponse.__typename)
      // error is an enum but is written as its rawValue string, mirroring how invoke reads it
      // back.
      writer.writeString(RESPONSE_FIELDS[1],
          this@AuthenticationResponse.error?.rawValue)
      writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField,
          this@AuthenticationResponse.token)
      writer.writeObject(RESPONSE_FIELDS[3], this@AuthenticationResponse.customer?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forEnum("error", "error", null, true, null),
          ResponseField.forCustomType("token", "token", null, true,
              CustomType.AUTHENTICATIONTOKEN, null),
          ResponseField.forObject("customer", "customer", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AuthenticationResponse = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // A null error stays null; a present string goes through AuthenticationError.safeValueOf,
        // whose rawValue marshaller later writes back.
        val error = readString(RESPONSE_FIELDS[1])?.let{
            AuthenticationError.safeValueOf(it)
        }
        // Uses the AUTHENTICATIONTOKEN scalar, a different custom type from the
        // SOCIALAUTHENTICATIONTOKEN used by the outgoing variable and by socialLoginToken.
        val token = readCustomType<Any>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)
        val customer = readObject<Customer>(RESPONSE_FIELDS[3]) { reader ->
          Customer(reader)
        }

        AuthenticationResponse(__typename = __typename,
            error = error,
            token = token,
            customer = customer)
      }

      @Suppress("UNCHECKED_CAST")
      fun Mapper(): ResponseFieldMapper<AuthenticationResponse> = ResponseFieldMapper {
          invoke(it) }
    }
  }

  /**
   * Only hashedEmail is requested for the customer, and it may be null.
   */
  data class Customer(
    val __typename: String = "Customer",
    val hashedEmail: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Customer.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Customer.hashedEmail)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("hashedEmail", "hashedEmail", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Customer = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val hashedEmail = readString(RESPONSE_FIELDS[1])

        Customer(__typename = __typename, hashedEmail = hashedEmail)
      }

      @Suppress("UNCHECKED_CAST")
      fun Mapper(): ResponseFieldMapper<Customer> = ResponseFieldMapper { invoke(it) }
    }
  }

  data class Form(
    val __typename: String = "Form",
    val identifier: String,
    val fields: List<Field>
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Form.__typename)
      // identifier is the ID scalar but is held as a String and read with readCustomType<String>,
      // so it relies on the ID adapter yielding a String.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField,
          this@Form.identifier)
      // Each Field is written as one list item through its own marshaller, keeping the list order.
      writer.writeList(RESPONSE_FIELDS[2], this@Form.fields) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("identifier", "identifier", null, false, CustomType.ID, null),
          ResponseField.forList("fields", "fields", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Form = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val identifier = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        // Both the list and every element are forced non-null: the !! rejects a missing list and
        // map { it!! } rejects a null entry, turning List<Field?> into List<Field>; for example
        // [f1, null] throws NullPointerException.
        val fields = readList<Field>(RESPONSE_FIELDS[2]) { reader ->
          reader.readObject<Field> { reader ->
            Field(reader)
          }
        }!!.map { it!! }

        Form(__typename = __typename, identifier = identifier, fields = fields)
      }

      @Suppress("UNCHECKED_CAST")
      fun Mapper(): ResponseFieldMapper<Form> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * type is the only nullable scalar here, matching forEnum with true in RESPONSE_FIELDS, while
   * name, required and confirmable must be present.
   */
  data class Field(
    val __typename: String = "FormField",
    val name: String,
    val type: FormFieldType?,
    val required: Boolean,
    val confirmable: Boolean,
    val validators: List<Validator>,
    val answerOptions: List<AnswerOption?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Field.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Field.name)
      writer.writeString(RESPONSE_FIELDS[2], this@Field.type?.rawValue)
      writer.writeBoolean(RESPONSE_FIELDS[3], this@Field.required)
      writer.writeBoolean(RESPONSE_FIELDS[4], this@Field.confirmable)
      writer.writeList(RESPONSE_FIELDS[5], this@Field.validators) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())
        }
      }
      // answerOptions may be null and may hold nulls; a null list skips the loop, and a null
      // element is written as a null object.
      writer.writeList(RESPONSE_FIELDS[6], this@Field.answerOptions) { value, listItemWriter
        ->
        value?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("name", "name", null, false, null),
          ResponseField.forEnum("type", "type", null, true, null),
          ResponseField.forBoolean("required", "required", null, false, null),
          ResponseField.forBoolean("confirmable", "confirmable", null, false, null),
          ResponseField.forList("validators", "validators", null, false, null),
          ResponseField.forList("answerOptions", "answerOptions", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Field = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val name = readString(RESPONSE_FIELDS[1])!!
        // Same pattern as the error enum: null stays null, otherwise the raw string goes through
        // FormFieldType.safeValueOf.
        val type = readString(RESPONSE_FIELDS[2])?.let{
            FormFieldType.safeValueOf(it)
        }
        val required = readBoolean(RESPONSE_FIELDS[3])!!
        val confirmable = readBoolean(RESPONSE_FIELDS[4])!!
        // validators follows the same non-null rules as Form.fields, so a missing list or a null
        // validator throws NullPointerException.
        val validators = readList<Validator>(RESPONSE_FIELDS[5]) { reader ->
          reader.readObject<Validator> { reader ->
            Validator(reader)
          }
        }!!.map { it!! }

        // Unlike validators, this list stays List<AnswerOption?>?, so both a missing list and null
        // entries pass through unchanged.
        val answerOptions = readList<AnswerOption>(RESPONSE_FIELDS[6]) { reader ->
          reader.readObject<AnswerOption> { reader ->
            AnswerOption(reader)
          }
        }

        Field(__typename = __typename, name = name, type = type, required = required,
            confirmable = confirmable, validators = validators, answerOptions =
            answerOptions)
      }

      @Suppress("UNCHECKED_CAST")
      fun Mapper(): ResponseFieldMapper<Field> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * name is a required enum in RESPONSE_FIELDS, so this class stores a non-null ValidatorName.
   */
  data class Validator(
    val __typename: String = "Validator",
    val name: ValidatorName,
    val argument: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Validator.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Validator.name.rawValue)
      writer.writeString(RESPONSE_FIELDS[2], this@Validator.argument)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forEnum("name", "name", null, false, null),
          ResponseField.forString("argument", "argument", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Validator = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // The !! runs before safeValueOf, so a missing name throws NullPointerException; argument
        // is optional and may be null.
        val name = ValidatorName.safeValueOf(readString(RESPONSE_FIELDS[1])!!)
        val argument = readString(RESPONSE_FIELDS[2])

        Validator(__typename = __typename, name = name, argument = argument)
      }

      @Suppress("UNCHECKED_CAST")
      fun Mapper(): ResponseFieldMapper<Validator> = ResponseFieldMapper { invoke(it) }
    }
  }

  data class AnswerOption(
    val __typename: String = "AnswerOption",
    val optionKey: String,
    val translation: Any?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AnswerOption.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AnswerOption.optionKey)
      // translation uses the DISPLAYSTRING scalar and is kept as Any? for its adapter to decide
      // the runtime type.
      writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField,
          this@AnswerOption.translation)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("optionKey", "optionKey", null, false, null),
          ResponseField.forCustomType("translation", "translation", null, true,
              CustomType.DISPLAYSTRING, null)
      )

      operator fun invoke(reader: ResponseReader): AnswerOption = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val optionKey = readString(RESPONSE_FIELDS[1])!!
        val translation = readCustomType<Any>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)

        AnswerOption(__typename = __typename, optionKey = optionKey, translation =
            translation)
      }

      @Suppress("UNCHECKED_CAST")
      fun Mapper(): ResponseFieldMapper<AnswerOption> = ResponseFieldMapper { invoke(it) }
    }
  }

  companion object {
    /**
     * Opaque constant returned by operationId(); it is read only through that method.
     */
    const val OPERATION_ID: String =
        "203149c9992b8bef1189f28756edeae960be3b29355e843dd24bd4980457fab8"

    /**
     * trimMargin strips everything up to each leading | and ${'$'} yields a literal dollar sign so
     * $token is not read as a Kotlin template; the minifier then shortens the whitespace before
     * the text is sent.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
        |query GeminiAndroidSocialLogin(${'$'}token: SocialAuthenticationToken!) {
        |  exchangeSocialAuthenticationToken(token: ${'$'}token) {
        |    __typename
        |    authenticationResponse {
        |      __typename
        |      error
        |      token
        |      customer {
        |        __typename
        |        hashedEmail
        |      }
        |    }
        |    form {
        |      __typename
        |      identifier
        |      fields {
        |        __typename
        |        name
        |        type
        |        required
        |        confirmable
        |        validators {
        |          __typename
        |          name
        |          argument
        |        }
        |        answerOptions {
        |          __typename
        |          optionKey
        |          translation
        |        }
        |      }
        |    }
        |    socialLoginToken
        |  }
        |}
        """.trimMargin()
        )

    /**
     * Returned by name(); it matches the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "GeminiAndroidSocialLogin"
    }
  }
}
