/*
 * Sends a GraphQL login mutation carrying a username and password, and turns the JSON reply into
 * typed Kotlin objects. The outer class holds the three variables and gives the query text,
 * variables and name to Apollo's request composer. A reply goes through
 * SimpleOperationResponseParser into Data.Mapper, which builds Login, and Login builds FieldError
 * and Customer from nested readers. Each nested class keeps a RESPONSE_FIELDS array that its
 * reader and its marshaller both index by position, so that order must stay in step with the query
 * document.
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
import com.minolio.ecommerce.gemini.networking.type.AuthenticationError
import com.minolio.ecommerce.gemini.networking.type.CustomType
import com.minolio.ecommerce.gemini.networking.type.ValidatorName

import java.io.IOException

import kotlin.jvm.Transient

import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Being a data class, two instances built from equal username, password and alternateAuthEnabled
 * compare equal.
 */
data class GeminiAndroidLoginMutation(
  val username: String,
  val password: String,
  val alternateAuthEnabled: Boolean
) : Mutation<GeminiAndroidLoginMutation.Data, GeminiAndroidLoginMutation.Data, Operation.Variables> {
  @Transient
  private val variables = object : Operation.Variables() {
    // Names written here must match the $username, $password and $alternateAuthEnabled
    // declarations in QUERY_DOCUMENT, or the server sees a required variable as unset.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("username", username)
      writer.writeString("password", password)
      writer.writeBoolean("alternateAuthEnabled", alternateAuthEnabled)
    }

    // Holds the same three entries as the marshaller; the boolean entry is what the
    // passwordResetToken condition in Login is checked against while reading.
    override fun valueMap(): Map<String, Any?> = mapOf<String, Any?>("username" to username,
            "password" to password,
            "alternateAuthEnabled" to alternateAuthEnabled)
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Data is both the raw and the wrapped type in the Mutation generics, so no conversion is
   * needed.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = Data.Mapper()

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a fresh okio Buffer and reuses the BufferedSource overload.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Both single-argument overloads fall back to ScalarTypeAdapters.DEFAULT for custom scalars such
   * as the token.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Passes autoPersistQueries false and withQueryDocument true, so the body carries the full query
   * text.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * Lets the caller pick persisted-query and document flags instead of the fixed false/true above.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  data class Data(
    val login: Login?
  ) : Operation.Data {

    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeObject(RESPONSE_FIELDS[0], login?.marshaller())
      }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("login", "login",
            mapOf<String, Any?>("input" to mapOf<String, Any?>("username" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "username"), "password" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "password"))), true, null))

      /**
       * When the server returns null for login, the nested reader is not called and login stays
       * null.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val login: Login? = readObject<Login>(RESPONSE_FIELDS[0]) { reader -> Login(reader) }
        Data(
      
          login
        )
      }
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { invoke(it) }
    }
  }

  data class Login(
    val __typename: String = "AuthenticationResponse",
    val token: Any?,
    val error: AuthenticationError?,
    val fieldErrors: List<FieldError?>?,
    val passwordResetToken: Any?,
    val customer: Customer?
  ) {

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      // The token is the AUTHENTICATIONTOKEN custom scalar typed as Any, so its value passes
      // through whatever adapter is registered for that type.
      it.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, token)
      // The enum goes out as its rawValue string, or null when there is no error.
      it.writeString(RESPONSE_FIELDS[2], error?.rawValue)
      // Null entries in the list are written as null objects.
      it.writeList(RESPONSE_FIELDS[3], fieldErrors) {
          value, listItemWriter -> value!!.forEach {
          listItemWriter.writeObject(it?.marshaller()) 
        }
      }
      it.writeCustom(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField, passwordResetToken)
      it.writeObject(RESPONSE_FIELDS[5], customer?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forCustomType("token", "token", null,
                true, CustomType.AUTHENTICATIONTOKEN, null), ResponseField.forEnum("error", "error", null, true, null), ResponseField.forList("fieldErrors", "fieldErrors", null, true, null), ResponseField.forCustomType("passwordResetToken", "passwordResetToken", null, true, CustomType.PASSWORDRESETTOKEN, listOf(ResponseField.Condition.booleanCondition("alternateAuthEnabled", inverted = false))), ResponseField.forObject("customer", "customer", null, true, null))

      operator fun invoke(reader: ResponseReader): Login = reader.run {
        // __typename is declared non-optional, so a missing value throws NullPointerException
        // here.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val token = readCustomType<Any>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)
        // Read as a plain string and only turned into AuthenticationError when Login is built
        // below.
        val error = readString(RESPONSE_FIELDS[2])
        // Each list element is read as a nested object; if the field itself is null, fieldErrors
        // is null.
        val fieldErrors = readList<FieldError>(RESPONSE_FIELDS[3]) { reader -> reader.readObject<FieldError>  {
            reader -> FieldError(reader)
           } } 
        val passwordResetToken = readCustomType<Any>(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField)
        val customer = readObject<Customer>(RESPONSE_FIELDS[5]) { reader -> Customer(reader) }
        Login(
          __typename = __typename,
          token = token, 
          error = error?.let { AuthenticationError.safeValueOf(it) }, 
          fieldErrors = fieldErrors, 
          passwordResetToken = passwordResetToken, 
          customer = customer
        )
      }
      fun Mapper(): ResponseFieldMapper<Login> = ResponseFieldMapper { invoke(
        it) }
    }
  }

  /**
   * One FieldError holds a form field name together with the validators it failed and two boolean
   * flags.
   */
  data class FieldError(
    val __typename: String = "FormFieldValidationError",
    val fieldName: String,
    val validators: List<ValidatorName>,
    val requiredButNotProvided: Boolean,
    val invalidOption: Boolean
  ) {

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      it.writeString(RESPONSE_FIELDS[1], fieldName)
      // Validators go out as their raw string values, one per list item.
      it.writeList(RESPONSE_FIELDS[2], validators) {
          value, listItemWriter -> value!!.forEach {
          listItemWriter.writeString(it.rawValue) 
        }
      }
      it.writeBoolean(RESPONSE_FIELDS[3], requiredButNotProvided)
      it.writeBoolean(RESPONSE_FIELDS[4], invalidOption)
    }

    companion object {
      /**
       * All five fields are declared non-optional, and the reader below enforces that with !!.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("fieldName", "fieldName", null, false, null), ResponseField.forList("validators", "validators", null, false, null), ResponseField.forBoolean("requiredButNotProvided", "requiredButNotProvided", null, false, null), ResponseField.forBoolean("invalidOption", "invalidOption", null, false, null))

      operator fun invoke(reader: ResponseReader): FieldError = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fieldName = readString(RESPONSE_FIELDS[1])!!
        // Each element is read as a string and mapped through ValidatorName.safeValueOf; a null
        // list or a null element throws NullPointerException.
        val validators = readList<ValidatorName>(RESPONSE_FIELDS[2]) { reader -> reader.readString()!!.let { ValidatorName.safeValueOf(it) } }!!.map { it!! }
        // A missing boolean throws rather than defaulting to false.
        val requiredButNotProvided = readBoolean(RESPONSE_FIELDS[3])!!
        val invalidOption = readBoolean(RESPONSE_FIELDS[4])!!
        FieldError(
          __typename = __typename,
          fieldName = fieldName, 
          validators = validators, 
          requiredButNotProvided = requiredButNotProvided, 
          invalidOption = invalidOption
        )
      }
      fun Mapper(): ResponseFieldMapper<FieldError> = ResponseFieldMapper {
          invoke(it) }
    }
  }

  /**
   * Customer carries only its type name and an optional hashedEmail.
   */
  data class Customer(
    val __typename: String = "Customer",
    val hashedEmail: String?
  ) {

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      it.writeString(RESPONSE_FIELDS[1], hashedEmail)
    }

    companion object {
      /**
       * hashedEmail is optional, so, unlike __typename, a null value passes through the reader.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("hashedEmail", "hashedEmail", null, true, null))

      operator fun invoke(reader: ResponseReader): Customer = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val hashedEmail = readString(RESPONSE_FIELDS[1])
        Customer(
          __typename = __typename,
          hashedEmail = hashedEmail
        )
      }
      fun Mapper(): ResponseFieldMapper<Customer> = ResponseFieldMapper { invoke(it)
          }
    }
  }

  companion object {
    /**
     * Returned unchanged by operationId().
     */
    const val OPERATION_ID: String =
        "66dedac06c20325ce0ae82a002806306e4b1090f5b8535d474d0584dd378c983"

    /**
     * Minified once when the companion is initialized; \$ stops Kotlin from reading the variable
     * names as string templates. Fields selected here must match the RESPONSE_FIELDS arrays above.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "mutation GeminiAndroidLogin(\$username: String!, \$password: String!, \$alternateAuthEnabled: Boolean!) {\n  login(input: {username: \$username, password: \$password}) {\n    __typename\n    token\n    error\n    fieldErrors {\n      __typename\n      fieldName\n      validators\n      requiredButNotProvided\n      invalidOption\n    }\n    passwordResetToken @include(if: \$alternateAuthEnabled)\n    customer {\n      __typename\n      hashedEmail\n    }\n  }\n}"
        )

    /**
     * Returns the same name as the mutation declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name() = "GeminiAndroidLogin"
    }
  }
}
