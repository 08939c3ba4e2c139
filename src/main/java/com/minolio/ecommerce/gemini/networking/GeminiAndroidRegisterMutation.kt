/*
 * Describes one GraphQL registration mutation for an Apollo client. The constructor values become
 * the operation's variables and QUERY_DOCUMENT is the text sent to the server. The nested Data,
 * Register, FieldError and Customer classes turn the JSON reply back into objects. Requests are
 * built by composeRequestBody, which hands this operation to OperationRequestBodyComposer; replies
 * come back through the parse overloads, which end in SimpleOperationResponseParser using
 * responseFieldMapper. Each nested class keeps a RESPONSE_FIELDS array whose order and names must
 * match its invoke reader, its marshaller and the selections in QUERY_DOCUMENT.
 */
package com.minolio.ecommerce.gemini.networking

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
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
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Graphql Operation to register a new customer in the Gemini backend
 */
data class GeminiAndroidRegisterMutation(
        val email: String,
        val password: String,
        val fullName: String,
        val marketingConsent: String,
        val phoneNumber: Input<String?> = Input.absent(),
        val referralCode: String,
        val loyaltyOptin: Input<Boolean?> = Input.absent()
) : Mutation<GeminiAndroidRegisterMutation.Data, GeminiAndroidRegisterMutation.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Returns the single variables object built at construction; its map and marshaller read this
   * instance's properties each time they are called.
   */
  override fun variables(): Operation.Variables = variables

  /**
   * A new mapper is made on every call; it reads the reply's data object starting at the top-level
   * register field.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = Data.Mapper()

  /**
   * Data is also the wrapped type, since the first two type parameters are both Data, so the
   * parsed value is passed through as is, null included.
   */
  override fun wrapData(data: Data?) = data

  /**
   * Every parse overload ends here: the parser reads the JSON reply, builds Data through
   * responseFieldMapper, and uses scalarTypeAdapters for custom scalars such as the token.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) =
          SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a fresh okio Buffer so the BufferedSource overload can read them.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) =
          parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * The overloads without adapters fall back to ScalarTypeAdapters.DEFAULT and otherwise behave
   * like the ones that take adapters.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Builds the JSON body with the full query text and autoPersistQueries off; the overload below
   * does the same with DEFAULT adapters.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) =
          OperationRequestBodyComposer.compose(
                  operation = this,
                  autoPersistQueries = false,
                  withQueryDocument = true,
                  scalarTypeAdapters = scalarTypeAdapters
          )

  override fun composeRequestBody() = OperationRequestBodyComposer.compose(
          operation = this,
          autoPersistQueries = false,
          withQueryDocument = true,
          scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
  )

  /**
   * Passes the caller's two flags through unchanged, so withQueryDocument = false builds a body
   * without the query text.
   */
  override fun composeRequestBody(
      autoPersistQueries: Boolean,
      withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(
          operation = this,
          autoPersistQueries = autoPersistQueries,
          withQueryDocument = withQueryDocument,
          scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * Root of the reply. Register is non-null, so a reply whose register is null makes invoke throw
   * instead of building a Data.
   */
  data class Data(
          val register: Register
  ) : Operation.Data {
    // Writes register under the same field description that is used to read it, so a marshalled
    // Data can be read again by Mapper.
    @Suppress(names = ["UNCHECKED_CAST", "ReplaceSafeCallChainWithRun"])
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], register.marshaller())
    }
    companion object {
      /**
       * Describes the register field with its arguments. The nested map mirrors the input object
       * in QUERY_DOCUMENT: each Variable entry names the operation variable to substitute, and
       * marketingConsentAuditData is given as fixed literals. The argument key loyaltyOptIn points
       * at the variable loyaltyOptin, so renaming either side must keep this map and the document
       * in step.
       */
      private val RESPONSE_FIELDS = arrayOf(
              ResponseField.forObject("register", "register", mapOf(
                      "input" to mapOf(
                              "email" to mapOf(
                                      "kind" to "Variable",
                                      "variableName" to "email"
                              ),
                              "password" to mapOf(
                                      "kind" to "Variable",
                                      "variableName" to "password"
                              ),
                              "fullName" to mapOf(
                                      "kind" to "Variable",
                                      "variableName" to "fullName"
                              ),
                              "marketingConsent" to mapOf(
                                      "kind" to "Variable",
                                      "variableName" to "marketingConsent"
                              ),
                              "marketingConsentAuditData" to mapOf(
                                      "messageShown" to "TEST",
                                      "formIdentifier" to "ACCOUNT_CREATION",
                                      "formLocation" to "ACCOUNT_CREATION"
                              ),
                              "phoneNumber" to mapOf(
                                      "kind" to "Variable",
                                      "variableName" to "phoneNumber"
                              ),
                              "referralCode" to mapOf(
                                      "kind" to "Variable",
                                      "variableName" to "referralCode"
                              ),
                              "loyaltyOptIn" to mapOf(
                                      "kind" to "Variable",
                                      "variableName" to "loyaltyOptin"
                              )
                      )
              ), false, null)
      )

      /**
       * The !! turns a null or missing register into a NullPointerException; the lambda delegates
       * the nested object to Register.invoke.
       */
      operator fun invoke(reader: ResponseReader): Data {
        return Data(
                reader.readObject<Register>(RESPONSE_FIELDS[0]) { reader -> Register.invoke(reader) }!!
        )
      }

      /**
       * Named like a type so callers can write Data.Mapper(); each call returns a new mapper over
       * Data.invoke.
       */
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader -> Data.invoke(reader) }
    }
  }

  /**
   * One registration outcome. Token, error, fieldErrors and customer are all nullable, so a reply
   * can carry any mix of them and callers must check each.
   */
  data class Register(
          val __typename: String = "AuthenticationResponse",
          val token: Any?,
          val error: AuthenticationError?,
          val fieldErrors: List<FieldError?>?,
          val customer: Customer?
  ) {
    /**
     * Writes the five fields in RESPONSE_FIELDS order, turning the enum back into its rawValue
     * string and each nested object into its own marshaller.
     */
    @Suppress(names = ["UNCHECKED_CAST", "ReplaceSafeCallChainWithRun"])
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The cast holds because RESPONSE_FIELDS[1] is created by forCustomType.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, token)
      writer.writeString(RESPONSE_FIELDS[2], error?.rawValue)
      // A null list is handed to the writer as is, and a null item inside the list is written as a
      // null object.
      writer.writeList(RESPONSE_FIELDS[3], fieldErrors) { values, listItemWriter ->
        values?.forEach { value ->
          listItemWriter.writeObject(
                  value?.marshaller())
        }
      }
      writer.writeObject(RESPONSE_FIELDS[4],
              customer?.marshaller())
    }
    companion object {
      /**
       * Only __typename is declared non-null. Token is the custom AUTHENTICATIONTOKEN scalar, and
       * error is read as an enum string.
       */
      private val RESPONSE_FIELDS = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forCustomType("token", "token", null, true, CustomType.AUTHENTICATIONTOKEN, null),
              ResponseField.forEnum("error", "error", null, true, null),
              ResponseField.forList("fieldErrors", "fieldErrors", null, true, null),
              ResponseField.forObject("customer", "customer", null, true, null)
      )

      /**
       * Reads fields in RESPONSE_FIELDS order. A missing __typename throws via !!, while a null
       * error, fieldErrors or customer stays null; error strings are turned into
       * AuthenticationError values through safeValueOf.
       */
      operator fun invoke(reader: ResponseReader): Register {
        return Register(
                __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                token = reader.readCustomType<Any>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField),
                error = reader.readString(RESPONSE_FIELDS[2])?.let { AuthenticationError.safeValueOf(it) },
                fieldErrors = reader.readList<FieldError>(RESPONSE_FIELDS[3]) { reader ->
                  reader.readObject<FieldError> { reader ->
                    FieldError.invoke(reader)
                  }
                },
                customer = reader.readObject<Customer>(RESPONSE_FIELDS[4]) { reader ->
                  Customer.invoke(reader)
                }
        )
      }

      fun Mapper(): ResponseFieldMapper<Register> = ResponseFieldMapper { reader -> Register.invoke(reader) }
    }
  }

  /**
   * One form field the server rejected: its fieldName, the validators it failed and two flags. All
   * are non-null, so any null for them in the reply makes invoke throw.
   */
  data class FieldError(
          val __typename: String = "FormFieldValidationError",
          val fieldName: String,
          val validators: List<ValidatorName>,
          val requiredButNotProvided: Boolean,
          val invalidOption: Boolean
  ) {
    @Suppress(names = ["UNCHECKED_CAST", "ReplaceSafeCallChainWithRun"])
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], fieldName)
      // Enums go out as their rawValue strings, the same form invoke reads them from.
      writer.writeList(RESPONSE_FIELDS[2], validators) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeString(
                value.rawValue)
        }
      }
      writer.writeBoolean(RESPONSE_FIELDS[3], requiredButNotProvided)
      writer.writeBoolean(RESPONSE_FIELDS[4], invalidOption)
    }
    companion object {
      /**
       * Every field is declared non-null, matching the !! reads in invoke.
       */
      private val RESPONSE_FIELDS = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("fieldName", "fieldName", null, false, null),
              ResponseField.forList("validators", "validators", null, false, null),
              ResponseField.forBoolean("requiredButNotProvided", "requiredButNotProvided", null, false, null),
              ResponseField.forBoolean("invalidOption", "invalidOption", null, false, null)
      )

      /**
       * Each validator string is converted with ValidatorName.safeValueOf. A null result, a null
       * list or a null flag throws via !!. The trailing map with it!! narrows the list's element
       * type to non-null ValidatorName.
       */
      operator fun invoke(reader: ResponseReader): FieldError {
        return FieldError(
                __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                fieldName = reader.readString(RESPONSE_FIELDS[1])!!,
                validators = reader.readList<ValidatorName>(RESPONSE_FIELDS[2]) { reader -> ValidatorName.safeValueOf(
                        reader.readString()
                )!! }!!.map { it!! },
                requiredButNotProvided = reader.readBoolean(RESPONSE_FIELDS[3])!!,
                invalidOption = reader.readBoolean(RESPONSE_FIELDS[4])!!
        )
      }

      fun Mapper(): ResponseFieldMapper<FieldError> = ResponseFieldMapper { reader -> FieldError.invoke(reader) }
    }
  }

  /**
   * The registered customer as selected by QUERY_DOCUMENT: the nullable hashedEmail besides
   * __typename.
   */
  data class Customer(
          val __typename: String = "Customer",
          val hashedEmail: String?
  ) {
    @Suppress(names = ["UNCHECKED_CAST", "ReplaceSafeCallChainWithRun"])
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], hashedEmail)
    }
    companion object {
      /**
       * HashedEmail is declared nullable, so invoke reads it without !! and a null in the reply
       * stays null.
       */
      private val RESPONSE_FIELDS = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("hashedEmail", "hashedEmail", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Customer {
        return Customer(
                __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                hashedEmail = reader.readString(RESPONSE_FIELDS[1])
        )
      }

      fun Mapper(): ResponseFieldMapper<Customer> = ResponseFieldMapper { reader -> Customer.invoke(reader) }
    }
  }

  companion object {
    /**
     * Fixed identifier returned by operationId(). It is stored as a constant here, not computed
     * from QUERY_DOCUMENT.
     */
    const val OPERATION_ID: String =
            "173c61a39728b25b34cffb68ee825fb3699cbdab287fd7674858b6a39e9afbb1"

    /**
     * TrimMargin strips everything up to each leading '|' and the result is then minified. The
     * ${'$'} form writes a literal dollar sign, so GraphQL variables are not read as Kotlin string
     * templates. The variable list must match the keys written by the variables map and
     * marshaller, and the selections must match each RESPONSE_FIELDS array.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
        |mutation GeminiAndroidRegister(${'$'}email: String!, ${'$'}password: String!, ${'$'}fullName: String!, ${'$'}marketingConsent: String!, ${'$'}phoneNumber: String, ${'$'}referralCode: String!, ${'$'}loyaltyOptin: Boolean) {
        |  register(input: {email: ${'$'}email, password: ${'$'}password, fullName: ${'$'}fullName, marketingConsent: ${'$'}marketingConsent, marketingConsentAuditData: {messageShown: "TEST", formIdentifier: "ACCOUNT_CREATION", formLocation: "ACCOUNT_CREATION"}, phoneNumber: ${'$'}phoneNumber, referralCode: ${'$'}referralCode, loyaltyOptIn: ${'$'}loyaltyOptin}) {
        |    __typename
        |    token
        |    error
        |    fieldErrors {
        |      __typename
        |      fieldName
        |      validators
        |      requiredButNotProvided
        |      invalidOption
        |    }
        |    customer {
        |      __typename
        |      hashedEmail
        |    }
        |  }
        |}
        """.trimMargin()
    )

    /**
     * Sent as the operation name; it matches the name after mutation in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "GeminiAndroidRegister"
    }
  }

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // A new map is built on each call. Required variables are always present, and an optional one
    // gets a key only when its Input is defined.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["email"] = email
      this["password"] = password
      this["fullName"] = fullName
      this["marketingConsent"] = marketingConsent
      // For Input.absent() no phoneNumber key is added; for Input.fromNullable(null) the key is
      // added with a null value, so the server can tell an omitted value from an explicit null.
      if (phoneNumber.defined) {
        this["phoneNumber"] = phoneNumber.value
      }
      this["referralCode"] = referralCode
      if (loyaltyOptin.defined) {
        this["loyaltyOptin"] = loyaltyOptin.value
      }
    }

    // Writes the same keys as valueMap, in the same order and under the same defined checks, so
    // both views of the variables agree.
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        writer.writeString("email", email)
        writer.writeString("password", password)
        writer.writeString("fullName", fullName)
        writer.writeString("marketingConsent", marketingConsent)
        if (phoneNumber.defined) {
          writer.writeString("phoneNumber", phoneNumber.value)
        }
        writer.writeString("referralCode", referralCode)
        if (loyaltyOptin.defined) {
          // Written under the variable name loyaltyOptin, not the argument key loyaltyOptIn,
          // because it fills ${'$'}loyaltyOptin in QUERY_DOCUMENT.
          writer.writeBoolean("loyaltyOptin", loyaltyOptin.value)
        }
      }
    }
  }
}
