/*
 * Sends one GraphQL mutation that pairs a social authentication token with missing customer
 * information on the socialLogin field, and models the reply as nested immutable data classes. The
 * caller builds the mutation from its two inputs. The variables object turns them into the request
 * body through composeRequestBody. The parse overloads hand the server's JSON to
 * SimpleOperationResponseParser, which rebuilds the reply through responseFieldMapper and the
 * companion invoke functions of the nested classes. Each nested class keeps a private
 * RESPONSE_FIELDS array whose positions are shared by its reader and its marshaller, so both must
 * stay in step with that array and with the selection set in QUERY_DOCUMENT.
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
import com.minolio.ecommerce.gemini.networking.type.FormFieldType
import com.minolio.ecommerce.gemini.networking.type.SocialLoginMissingInformation
import com.minolio.ecommerce.gemini.networking.type.ValidatorName
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Lambdas below reuse the names reader and value for their own parameters, which shadows the outer
 * ones; this suppression keeps those shadowings from raising warnings.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER")
data class GeminiAndroidSocialLoginMissingInfoMutation(
    val token: Any,
    val missingInformation: SocialLoginMissingInformation
) : Mutation<GeminiAndroidSocialLoginMissingInfoMutation.Data, GeminiAndroidSocialLoginMissingInfoMutation.Data, Operation.Variables> {
    
    /**
     * Built once per mutation instance from the constructor values, and variables() returns this
     * same object every time. Data class equality looks only at token and missingInformation, so
     * two mutations with equal inputs compare equal even though each holds its own variables
     * object.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // The keys must match the variable names declared in QUERY_DOCUMENT and the variableName
        // entries in Data's argument map. A fresh map is built on every call.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            this["token"] = this@GeminiAndroidSocialLoginMissingInfoMutation.token
            this["missingInformation"] = this@GeminiAndroidSocialLoginMissingInfoMutation.missingInformation
        }
        
        // Writes the operation's input variables into the request body
        override fun marshaller(): InputFieldMarshaller =
            InputFieldMarshaller.invoke { writer ->
                writer.writeCustom("token", CustomType.SOCIALAUTHENTICATIONTOKEN,
                        this@GeminiAndroidSocialLoginMissingInfoMutation.token)
                // The input object is not flattened here: its own marshaller writes its nested
                // fields under the missingInformation key.
                writer.writeObject("missingInformation",
                        this@GeminiAndroidSocialLoginMissingInfoMutation.missingInformation.marshaller())
            }
    }
    
    /**
     * name, operationId and queryDocument only hand back the companion constants, so every
     * instance of this mutation reports the same identity and text.
     */
    override fun name(): OperationName = OPERATION_NAME
    
    override fun operationId(): String = OPERATION_ID
    
    override fun queryDocument(): String = QUERY_DOCUMENT
    
    override fun variables(): Operation.Variables = variables
    
    /**
     * Main parse path: the library parser reads the JSON from the source and builds Data through
     * responseFieldMapper, using the given adapters for custom scalars such as the authentication
     * tokens and the form identifier.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
            Response<GeminiAndroidSocialLoginMissingInfoMutation.Data> =
        SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    
    /**
     * Copies the bytes into a new okio Buffer so that the ByteString form can reuse the
     * BufferedSource parser above.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
            Response<GeminiAndroidSocialLoginMissingInfoMutation.Data> = parse(Buffer().write(byteString), scalarTypeAdapters)
    
    /**
     * The overloads without adapters fall back to ScalarTypeAdapters.DEFAULT in place of any
     * adapters the caller configured for the custom scalar types.
     */
    override fun parse(source: BufferedSource): Response<GeminiAndroidSocialLoginMissingInfoMutation.Data> =
        parse(source, ScalarTypeAdapters.DEFAULT)
    
    override fun parse(byteString: ByteString): Response<GeminiAndroidSocialLoginMissingInfoMutation.Data> =
        parse(byteString, ScalarTypeAdapters.DEFAULT)
    
    /**
     * This body always carries the full query document and sets autoPersistQueries to false. Only
     * the three-argument overload lets a caller change those two flags.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries = false,
            withQueryDocument = true,
            scalarTypeAdapters = scalarTypeAdapters
        )
    
    /**
     * Builds the same body as the overload above, but uses ScalarTypeAdapters.DEFAULT in place of
     * caller-supplied adapters.
     */
    override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(
        operation = this,
        autoPersistQueries = false,
        withQueryDocument = true,
        scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
    )
    
    /**
     * Passes both flags straight to the composer, so the caller decides whether the query text is
     * included.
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
     * Entry point for reading. The parser calls this mapper with a reader for the data object, and
     * Data(it) resolves to the companion invoke operator, which reads the single socialLogin
     * field.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<GeminiAndroidSocialLoginMissingInfoMutation.Data> =
        ResponseFieldMapper.invoke<Data> {
            Data(it)
        }
    
    /**
     * Data serves as both the raw and the wrapped result type of the Mutation, so no conversion is
     * needed and a null stays null.
     */
    override fun wrapData(data: GeminiAndroidSocialLoginMissingInfoMutation.Data?):
            GeminiAndroidSocialLoginMissingInfoMutation.Data? = data
    
    /**
     * Root of the reply. socialLogin is nullable because its RESPONSE_FIELDS entry is marked
     * optional, so a reply whose socialLogin is null still produces a Data.
     */
    data class Data(
        val socialLogin: GeminiAndroidSocialLoginMissingInfoMutation.SocialLogin?
    ) : Operation.Data {
        /**
         * Writes the tree back in the shape it was read, passing a null marshaller when
         * socialLogin is null.
         */
        override fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller.invoke { writer ->
                writer.writeObject(RESPONSE_FIELDS[0], this@Data.socialLogin?.marshaller())
            }
        
        companion object {
            /**
             * The argument map links socialAuthenticationToken to the token variable and
             * missingInformation to the missingInformation variable, mirroring the field call in
             * QUERY_DOCUMENT. Renaming a variable therefore means changing valueMap, this map and
             * the document together.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "socialLogin",
                    "socialLogin",
                    mapOf("socialAuthenticationToken" to mapOf("kind" to "Variable",
                            "variableName" to "token"), "missingInformation" to mapOf("kind" to
                            "Variable", "variableName" to "missingInformation")),
                    true,
                    null
                )
            )

            /**
             * readObject yields null when the field is null. Otherwise it passes a nested reader
             * to SocialLogin's invoke, so the whole tree is built depth first from here.
             */
            operator fun invoke(reader: ResponseReader): GeminiAndroidSocialLoginMissingInfoMutation.Data =
                Data(
                    socialLogin = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
                        GeminiAndroidSocialLoginMissingInfoMutation.SocialLogin(reader)
                    }
            )

            /**
             * Wraps invoke as a ResponseFieldMapper for code that needs the mapper form; each
             * nested class below offers the same pair.
             */
            fun Mapper(): ResponseFieldMapper<GeminiAndroidSocialLoginMissingInfoMutation.Data> =
                ResponseFieldMapper.invoke<Data> {
                this@Companion.invoke(it)
            }
        }
    }
    
    /**
     * authenticationResponse is non-null and is read with !!, while form and socialLoginToken may
     * be absent. A reply with a null authenticationResponse therefore fails with a
     * NullPointerException during parsing instead of producing a SocialLogin.
     */
    data class SocialLogin(
        val __typename: String = "SocialAuthenticationResponse",
        val authenticationResponse: GeminiAndroidSocialLoginMissingInfoMutation.AuthenticationResponse,
        val form: GeminiAndroidSocialLoginMissingInfoMutation.Form?,
        val socialLoginToken: Any?
    ) {
        /**
         * Writes entries 0 to 3 in array order. The index used for each property must match the
         * entry that describes it in RESPONSE_FIELDS.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@SocialLogin.__typename)
            writer.writeObject(RESPONSE_FIELDS[1], this@SocialLogin.authenticationResponse.marshaller())
            writer.writeObject(RESPONSE_FIELDS[2], this@SocialLogin.form?.marshaller())
            // The cast holds because entry 3 is created with forCustomType. Moving entries in the
            // array without updating the indices would make it throw ClassCastException.
            writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField,
                    this@SocialLogin.socialLoginToken)
        }
        
        companion object {
            /**
             * The boolean after the arguments marks a field as optional. It is false for
             * authenticationResponse and true for form and socialLoginToken, matching which
             * constructor properties are nullable.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("authenticationResponse", "authenticationResponse", null, false, null),
                ResponseField.forObject("form", "form", null, true, null),
                ResponseField.forCustomType("socialLoginToken", "socialLoginToken", null, true,
                        CustomType.SOCIALAUTHENTICATIONTOKEN, null)
            )

            /**
             * __typename is read with !! as well, so a missing type name also fails the parse. The
             * constructor's default type name is used only when an instance is built by hand
             * without one.
             */
            operator fun invoke(reader: ResponseReader): GeminiAndroidSocialLoginMissingInfoMutation.SocialLogin =
                SocialLogin(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    authenticationResponse = reader.readObject(RESPONSE_FIELDS[1]) { reader ->
                        GeminiAndroidSocialLoginMissingInfoMutation.AuthenticationResponse(reader)
                    }!!,
                    form = reader.readObject(RESPONSE_FIELDS[2]) { reader ->
                        GeminiAndroidSocialLoginMissingInfoMutation.Form(reader)
                    },
                    socialLoginToken = reader.readCustomType(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)
            )

            fun Mapper(): ResponseFieldMapper<GeminiAndroidSocialLoginMissingInfoMutation.SocialLogin> =
                ResponseFieldMapper.invoke<SocialLogin> {
                this@Companion.invoke(it)
            }
        }
    }
    
    /**
     * error is an enum, token is a custom scalar and customer is an object. All three are
     * nullable, so any combination of them may be present or absent.
     */
    data class AuthenticationResponse(
        val __typename: String = "AuthenticationResponse",
        val error: AuthenticationError?,
        val token: Any?,
        val customer: GeminiAndroidSocialLoginMissingInfoMutation.Customer?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@AuthenticationResponse.__typename)
            // Enums travel as strings: the marshaller writes rawValue, and invoke maps the string
            // back through safeValueOf, so the two directions must stay symmetrical.
            writer.writeString(RESPONSE_FIELDS[1], this@AuthenticationResponse.error?.rawValue)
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

            operator fun invoke(reader: ResponseReader): GeminiAndroidSocialLoginMissingInfoMutation.AuthenticationResponse =
                AuthenticationResponse(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    error = reader.readString(RESPONSE_FIELDS[1])?.let {
                    // safeValueOf runs only when the string is non-null; a null error stays null
                    // and never reaches the enum lookup.
                    AuthenticationError.Companion.safeValueOf(
                        it
                    ) },
                    token = reader.readCustomType(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField),
                    customer = reader.readObject(RESPONSE_FIELDS[3]) { reader ->
                        GeminiAndroidSocialLoginMissingInfoMutation.Customer(reader)
                    }
            )

            fun Mapper(): ResponseFieldMapper<GeminiAndroidSocialLoginMissingInfoMutation.AuthenticationResponse> =
                ResponseFieldMapper.invoke<AuthenticationResponse> {
                this@Companion.invoke(it)
            }
        }
    }
    
    /**
     * hashedEmail is optional and is read without !!, so a null from the server is kept as null.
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

            operator fun invoke(reader: ResponseReader): GeminiAndroidSocialLoginMissingInfoMutation.Customer =
                Customer(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    hashedEmail = reader.readString(RESPONSE_FIELDS[1])
            )

            fun Mapper(): ResponseFieldMapper<GeminiAndroidSocialLoginMissingInfoMutation.Customer> =
                ResponseFieldMapper.invoke<Customer> {
                this@Companion.invoke(it)
            }
        }
    }
    
    /**
     * identifier is a custom ID scalar held as a String. fields is a required list whose items are
     * all required too.
     */
    data class Form(
        val __typename: String = "Form",
        val identifier: String,
        val fields: List<GeminiAndroidSocialLoginMissingInfoMutation.Field>
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@Form.__typename)
            // The identifier is a String in Kotlin but goes out through writeCustom with the ID
            // type, so the scalar adapters decide its JSON form.
            writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField,
                    this@Form.identifier)
            // Each Field writes itself through its own marshaller. The ?. on value guards the
            // nullable list that the writer callback receives.
            writer.writeList(RESPONSE_FIELDS[2], this@Form.fields) { value, listItemWriter ->
                value?.forEach { value ->
                    listItemWriter.writeObject(value.marshaller())
                }
            }
        }
        
        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("identifier", "identifier", null, false,
                        CustomType.ID, null),
                ResponseField.forList("fields", "fields", null, false, null)
            )

            /**
             * fields passes two !! checks: one on the list itself and one on each item through map
             * { it!! }. So a single null entry fails the parse; for example, fields [A, null]
             * throws at the second item rather than returning [A]. identifier is likewise required
             * after the custom type read.
             */
            operator fun invoke(reader: ResponseReader): GeminiAndroidSocialLoginMissingInfoMutation.Form =
                Form(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    identifier = reader.readCustomType<String>(RESPONSE_FIELDS[1] as
                            ResponseField.CustomTypeField)!!,
                    fields = reader.readList(RESPONSE_FIELDS[2]) { reader ->
                        reader.readObject { reader ->
                            GeminiAndroidSocialLoginMissingInfoMutation.Field(reader)
                        }
                    }!!.map { it!! }
            )

            fun Mapper(): ResponseFieldMapper<GeminiAndroidSocialLoginMissingInfoMutation.Form> =
                ResponseFieldMapper.invoke<Form> {
                this@Companion.invoke(it)
            }
        }
    }
    
    /**
     * type is an optional enum, and required and confirmable are non-null Booleans. validators
     * holds only non-null items, while answerOptions may be null as a whole and may also contain
     * null items.
     */
    data class Field(
        val __typename: String = "FormField",
        val name: String,
        val type: FormFieldType?,
        val required: Boolean,
        val confirmable: Boolean,
        val validators: List<GeminiAndroidSocialLoginMissingInfoMutation.Validator>,
        val answerOptions: List<GeminiAndroidSocialLoginMissingInfoMutation.AnswerOption?>?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@Field.__typename)
            writer.writeString(RESPONSE_FIELDS[1], this@Field.name)
            // A null type is written as a null string, since rawValue is only taken when type is
            // present.
            writer.writeString(RESPONSE_FIELDS[2], this@Field.type?.rawValue)
            writer.writeBoolean(RESPONSE_FIELDS[3], this@Field.required)
            writer.writeBoolean(RESPONSE_FIELDS[4], this@Field.confirmable)
            writer.writeList(RESPONSE_FIELDS[5], this@Field.validators) { value, listItemWriter ->
                value?.forEach { value ->
                    listItemWriter.writeObject(value.marshaller())
                }
            }
            // Unlike validators, answerOptions items can be null, and writeObject then receives a
            // null marshaller for them.
            writer.writeList(RESPONSE_FIELDS[6], this@Field.answerOptions) { value, listItemWriter ->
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

            /**
             * Nullability here follows RESPONSE_FIELDS. name, required, confirmable and validators
             * throw on null, while type and answerOptions keep null. answerOptions skips the map {
             * it!! } step used for validators, so a list such as [opt, null] is kept with its
             * null.
             */
            operator fun invoke(reader: ResponseReader): GeminiAndroidSocialLoginMissingInfoMutation.Field =
                Field(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    name = reader.readString(RESPONSE_FIELDS[1])!!,
                    type = reader.readString(RESPONSE_FIELDS[2])?.let { FormFieldType.Companion.safeValueOf(
                        it) },
                    required = reader.readBoolean(RESPONSE_FIELDS[3])!!,
                    confirmable = reader.readBoolean(RESPONSE_FIELDS[4])!!,
                    validators = reader.readList(RESPONSE_FIELDS[5]) { reader ->
                        reader.readObject { reader ->
                            GeminiAndroidSocialLoginMissingInfoMutation.Validator(reader)
                        }
                    }!!.map { it!! },
                    answerOptions = reader.readList(RESPONSE_FIELDS[6]) { reader ->
                        reader.readObject { reader ->
                            GeminiAndroidSocialLoginMissingInfoMutation.AnswerOption(reader)
                        }
                    }
            )

            fun Mapper(): ResponseFieldMapper<GeminiAndroidSocialLoginMissingInfoMutation.Field> =
                ResponseFieldMapper.invoke<Field> {
                this@Companion.invoke(it)
            }
        }
    }
    
    /**
     * name is a required enum: its string passes !! before safeValueOf. By contrast,
     * AuthenticationError and FormFieldType are nullable and are mapped only when present.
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
            /**
             * Entry 1 is declared with forEnum but is read and written as a string, which is how
             * enum values move through this reader and writer.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forEnum("name", "name", null, false, null),
                ResponseField.forString("argument", "argument", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): GeminiAndroidSocialLoginMissingInfoMutation.Validator =
                Validator(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    name = ValidatorName.Companion.safeValueOf(reader.readString(RESPONSE_FIELDS[1])!!),
                    argument = reader.readString(RESPONSE_FIELDS[2])
            )

            fun Mapper(): ResponseFieldMapper<GeminiAndroidSocialLoginMissingInfoMutation.Validator> =
                ResponseFieldMapper.invoke<Validator> {
                this@Companion.invoke(it)
            }
        }
    }
    
    /**
     * optionKey is required. translation is an optional custom scalar of the display string type,
     * held as Any? because no Kotlin type is fixed for it here.
     */
    data class AnswerOption(
        val __typename: String = "AnswerOption",
        val optionKey: String,
        val translation: Any?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@AnswerOption.__typename)
            writer.writeString(RESPONSE_FIELDS[1], this@AnswerOption.optionKey)
            // Same cast rule as elsewhere: entry 2 must stay the forCustomType entry.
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

            /**
             * A missing optionKey fails the parse, while a missing translation yields null.
             */
            operator fun invoke(reader: ResponseReader): GeminiAndroidSocialLoginMissingInfoMutation.AnswerOption =
                AnswerOption(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    optionKey = reader.readString(RESPONSE_FIELDS[1])!!,
                    translation = reader.readCustomType(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)
            )

            fun Mapper(): ResponseFieldMapper<GeminiAndroidSocialLoginMissingInfoMutation.AnswerOption> =
                ResponseFieldMapper.invoke<AnswerOption> {
                this@Companion.invoke(it)
            }
        }
    }
    
    companion object {
        /**
         * Returned by operationId(); the composer receives it through this operation when it
         * builds request bodies.
         */
        const val OPERATION_ID: String =
                "d41dbad5991d62f0e97952d679a71ad97ab50e1765d4e2d9d3d15b20563f6efb"
        
        /**
         * ${'$'} inserts a literal dollar sign inside the raw string, so the text declares the two
         * GraphQL variables with their leading dollar. trimMargin drops everything up to each
         * leading bar, and QueryDocumentMinifier.minify then shortens the whitespace. The fields
         * selected here must match the RESPONSE_FIELDS arrays, or required reads will find no
         * value.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |mutation GeminiAndroidSocialLoginMissingInfo(${'$'}token: SocialAuthenticationToken!, ${'$'}missingInformation: SocialLoginMissingInformation!) {
          |  socialLogin(socialAuthenticationToken: ${'$'}token, missingInformation: ${'$'}missingInformation) {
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
         * Returns the same name that the mutation header in QUERY_DOCUMENT declares, so the two
         * must change together.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "GeminiAndroidSocialLoginMissingInfo"
        }
    }
}
