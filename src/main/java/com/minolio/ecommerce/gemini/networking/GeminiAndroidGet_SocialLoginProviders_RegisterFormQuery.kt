/*
 * Fetches, in one GraphQL request with no variables, the list of social login providers and the
 * form whose identifier is fixed to "ACCOUNT_CREATION", and turns the JSON reply into nested
 * Kotlin data classes. The outer class meets the Apollo operation contract by supplying the
 * minified query text, name, id and request body. All of its parse overloads end in
 * SimpleOperationResponseParser, with Data.Mapper as the root mapper. Each nested class keeps a
 * private RESPONSE_FIELDS array whose indices are shared by its invoke reader and its marshaller,
 * so the two must agree on order. Data holds the providers and a RegisterForm, whose Field items
 * in turn hold Validator and AnswerOption items.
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
import com.minolio.ecommerce.gemini.networking.type.FormFieldType
import com.minolio.ecommerce.gemini.networking.type.ValidatorName

import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Data is used both as the parsed type and as the wrapped type, so wrapData below can pass its
 * argument through unchanged.
 */
class GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery : Query<GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.Data, GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery.Data, Operation.Variables> {
    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    /**
     * The form input is written literally into QUERY_DOCUMENT, so the request carries only the
     * empty variables object.
     */
    override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

    /**
     * Gives the parser the root mapper; it builds Data from the top-level reader, and Data in turn
     * calls the nested invoke functions for each child object.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return Data.Mapper()
    }

    /**
     * Identity mapping; a null Data stays null.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    /**
     * Every other parse overload delegates to this one, which hands the source, this operation
     * (for its mapper) and the scalar adapters to the Apollo parser.
     */
    override fun parse(source: BufferedSource,
            scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    override fun parse(byteString: ByteString,
            scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        // Wraps the bytes in an okio Buffer so that the BufferedSource overload above can read
        // them.
        return parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    override fun parse(source: BufferedSource): Response<Data> {
        // Without caller adapters, the custom scalars used below (DISPLAYSTRING for name and
        // translation, ID for identifier) are decoded by the default adapters only.
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        // Sends the full query text and never asks for a persisted query, whatever adapters are
        // passed.
        return OperationRequestBodyComposer.compose(
                operation = this,
                autoPersistQueries = false,
                withQueryDocument = true,
                scalarTypeAdapters = scalarTypeAdapters
        )
    }

    override fun composeRequestBody(): ByteString {
        return OperationRequestBodyComposer.compose(
                operation = this,
                autoPersistQueries = false,
                withQueryDocument = true,
                scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
        )
    }

    /**
     * Lets the caller choose; with withQueryDocument false the body omits the query text.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(
                operation = this,
                autoPersistQueries = autoPersistQueries,
                withQueryDocument = withQueryDocument,
                scalarTypeAdapters = scalarTypeAdapters
        )
    }

    /**
     * Both top-level fields are nullable, so a reply missing either still parses, with that field
     * set to null.
     */
    data class Data(
        val socialLoginProviders: List<SocialLoginProvider>?,
        val registerForm: RegisterForm?
    ) : Operation.Data {

        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                // A null provider list skips the item loop, and each provider writes itself
                // through its own marshaller.
                it.writeList(RESPONSE_FIELDS[0], socialLoginProviders) { value, listItemWriter ->
                    if (value != null) {
                        value.forEach {
                            listItemWriter.writeObject(it.marshaller())
                        }
                    }
                }
                // The safe call writes a null object when no form was returned.
                it.writeObject(RESPONSE_FIELDS[1], registerForm?.marshaller())
            }
        }

        companion object {
            /**
             * Index 0 is the provider list; index 1 reads the server field form under the alias
             * registerForm, with the argument map {input: {identifier: "ACCOUNT_CREATION"}}
             * matching the literal in QUERY_DOCUMENT.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forList("socialLoginProviders", "socialLoginProviders", null, true, null),
                    ResponseField.forObject("registerForm", "form", mapOf<String, Any>(
      "input" to mapOf<String, Any>(
        "identifier" to "ACCOUNT_CREATION"
      )
    ), true, null)
            )

            /**
             * A missing provider list gives null, but a null element inside a present list fails
             * at it!! with a NullPointerException.
             */
            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                        socialLoginProviders = reader.readList<SocialLoginProvider>(RESPONSE_FIELDS[0]) {reader -> reader!!.readObject { reader -> SocialLoginProvider.invoke(reader) }}?.map { it!! },
                        registerForm = reader.readObject<RegisterForm>(RESPONSE_FIELDS[1]) { reader -> RegisterForm.invoke(reader) }
                )
            }

            /**
             * Wraps invoke so that Data can serve as a root ResponseFieldMapper.
             */
            fun Mapper(): ResponseFieldMapper<Data> {
                  return ResponseFieldMapper { reader -> Data.invoke(reader) }
            }
        }
    }

    /**
     * name is typed Any? because it is a DISPLAYSTRING custom scalar, so its runtime type is
     * whatever the registered adapter returns.
     */
    data class SocialLoginProvider(
        val __typename: String = "SocialLoginProvider",
        val code: String,
        val name: Any?,
        val iconUrl: String?
    ) {

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(RESPONSE_FIELDS[0], __typename)
                it.writeString(RESPONSE_FIELDS[1], code)
                // The cast is needed because writeCustom takes a CustomTypeField, which is what
                // forCustomType created at index 2.
                it.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, name)
                it.writeString(RESPONSE_FIELDS[3], iconUrl)
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("code", "code", null, false, null),
                    ResponseField.forCustomType("name", "name", null, true,
                    CustomType.DISPLAYSTRING, null),
                    ResponseField.forString("iconUrl", "iconUrl", null, true, null)
            )

            /**
             * __typename and code are required; if either is null, the !! throws and the whole
             * parse fails.
             */
            operator fun invoke(reader: ResponseReader): SocialLoginProvider {
                return SocialLoginProvider(
                        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                        code = reader.readString(RESPONSE_FIELDS[1])!!,
                        name = reader.readCustomType<Any>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField),
                        iconUrl = reader.readString(RESPONSE_FIELDS[3])
                )
            }

            fun Mapper(): ResponseFieldMapper<SocialLoginProvider> {
                  return ResponseFieldMapper { reader -> SocialLoginProvider.invoke(reader) }
            }
        }
    }

    /**
     * identifier is an ID custom scalar read as a String; fields must be present and hold only
     * non-null items.
     */
    data class RegisterForm(
        val __typename: String = "Form",
        val identifier: String,
        val fields: List<Field>
    ) {

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(RESPONSE_FIELDS[0], __typename)
                // Writes identifier back through the ID custom-scalar path, so the adapter in use
                // decides its JSON form.
                it.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, identifier)
                it.writeList(RESPONSE_FIELDS[2], fields) { value, listItemWriter ->
                    if (value != null) {
                        value.forEach {
                            listItemWriter.writeObject(it.marshaller())
                        }
                    }
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forCustomType("identifier", "identifier", null, false,
                    CustomType.ID, null),
                    ResponseField.forList("fields", "fields", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): RegisterForm {
                return RegisterForm(
                        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                        identifier = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
                        fields = reader.readList<Field>(RESPONSE_FIELDS[2]) {reader -> reader!!.readObject { reader -> Field.invoke(reader) }}!!.map { it!! }
                )
            }

            fun Mapper(): ResponseFieldMapper<RegisterForm> {
                  return ResponseFieldMapper { reader -> RegisterForm.invoke(reader) }
            }
        }
    }

    /**
     * type may be null, and answerOptions may be null or contain null entries, while validators
     * must be a list of non-null items.
     */
    data class Field(
        val __typename: String = "FormField",
        val confirmable: Boolean,
        val required: Boolean,
        val name: String,
        val type: FormFieldType?,
        val validators: List<Validator>,
        val answerOptions: List<AnswerOption?>?
    ) {

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(RESPONSE_FIELDS[0], __typename)
                it.writeBoolean(RESPONSE_FIELDS[1], confirmable)
                it.writeBoolean(RESPONSE_FIELDS[2], required)
                it.writeString(RESPONSE_FIELDS[3], name)
                // The enum goes out as its rawValue string; a null type writes null.
                it.writeString(RESPONSE_FIELDS[4], type?.rawValue)
                it.writeList(RESPONSE_FIELDS[5], validators) { value, listItemWriter ->
                    if (value != null) {
                        value.forEach {
                            listItemWriter.writeObject(it.marshaller())
                        }
                    }
                }
                it.writeList(RESPONSE_FIELDS[6], answerOptions) { value, listItemWriter ->
                    if (value != null) {
                        value.forEach {
                            // Null entries in answerOptions are written as null objects rather
                            // than skipped.
                            listItemWriter.writeObject(it?.marshaller())
                        }
                    }
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forBoolean("confirmable", "confirmable", null, false, null),
                    ResponseField.forBoolean("required", "required", null, false, null),
                    ResponseField.forString("name", "name", null, false, null),
                    ResponseField.forEnum("type", "type", null, true, null),
                    ResponseField.forList("validators", "validators", null, false, null),
                    ResponseField.forList("answerOptions", "answerOptions", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): Field {
                return Field(
                        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                        confirmable = reader.readBoolean(RESPONSE_FIELDS[1])!!,
                        required = reader.readBoolean(RESPONSE_FIELDS[2])!!,
                        name = reader.readString(RESPONSE_FIELDS[3])!!,
                        type = reader.readString(RESPONSE_FIELDS[4])?.let { FormFieldType.safeValueOf(it) },
                        validators = reader.readList<Validator>(RESPONSE_FIELDS[5]) {reader -> reader!!.readObject { reader -> Validator.invoke(reader) }}!!.map { it!! },
                        answerOptions = reader.readList<AnswerOption>(RESPONSE_FIELDS[6]) {reader -> reader!!.readObject { reader -> AnswerOption.invoke(reader) }}
                )
            }

            fun Mapper(): ResponseFieldMapper<Field> {
                  return ResponseFieldMapper { reader -> Field.invoke(reader) }
            }
        }
    }

    /**
     * name is a required ValidatorName enum; argument is an optional string.
     */
    data class Validator(
        val __typename: String = "Validator",
        val name: ValidatorName,
        val argument: String?
    ) {

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(RESPONSE_FIELDS[0], __typename)
                // Writes the enum's rawValue, the same string form that invoke reads back.
                it.writeString(RESPONSE_FIELDS[1], name.rawValue)
                it.writeString(RESPONSE_FIELDS[2], argument)
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forEnum("name", "name", null, false, null),
                    ResponseField.forString("argument", "argument", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): Validator {
                return Validator(
                        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                        name = reader.readString(RESPONSE_FIELDS[1])!!.let { ValidatorName.safeValueOf(it) },
                        argument = reader.readString(RESPONSE_FIELDS[2])
                )
            }

            fun Mapper(): ResponseFieldMapper<Validator> {
                  return ResponseFieldMapper { reader -> Validator.invoke(reader) }
            }
        }
    }

    /**
     * optionKey is required, while translation is an optional DISPLAYSTRING custom scalar typed
     * Any?.
     */
    data class AnswerOption(
        val __typename: String = "AnswerOption",
        val optionKey: String,
        val translation: Any?
    ) {

        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller {
                it.writeString(RESPONSE_FIELDS[0], __typename)
                it.writeString(RESPONSE_FIELDS[1], optionKey)
                // As in SocialLoginProvider, the cast lets writeCustom use the DISPLAYSTRING field
                // at index 2.
                it.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, translation)
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("optionKey", "optionKey", null, false, null),
                    ResponseField.forCustomType("translation", "translation", null, true,
                    CustomType.DISPLAYSTRING, null)
            )

            operator fun invoke(reader: ResponseReader): AnswerOption {
                return AnswerOption(
                        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                        optionKey = reader.readString(RESPONSE_FIELDS[1])!!,
                        translation = reader.readCustomType<Any>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)
                )
            }

            fun Mapper(): ResponseFieldMapper<AnswerOption> {
                  return ResponseFieldMapper { reader -> AnswerOption.invoke(reader) }
            }
        }
    }

    companion object {
        /**
         * This is a fixed string that operationId() returns. It is not computed from
         * QUERY_DOCUMENT at runtime, so editing the query text leaves it unchanged.
         */
        const val OPERATION_ID: String =
                "ea417de6069bb2be46801a3938abc6db5288f1713f729cb45873311966083b3d"

        /**
         * trimMargin strips everything up to each '|', and the minifier then compacts the text.
         * The aliases and field names here must match the names in every RESPONSE_FIELDS array, or
         * the readers find no value and the required fields throw.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
                """
                |query GeminiAndroidGet_SocialLoginProviders_RegisterForm {
                |  socialLoginProviders: socialLoginProviders {
                |    __typename
                |    code
                |    name
                |    iconUrl
                |  }
                |  registerForm: form(input: {identifier: "ACCOUNT_CREATION"}) {
                |    __typename
                |    identifier
                |    fields {
                |      __typename
                |      confirmable
                |      required
                |      name
                |      type
                |      validators {
                |        __typename
                |        name
                |        argument
                |      }
                |      answerOptions {
                |        __typename
                |        optionKey
                |        translation
                |      }
                |    }
                |  }
                |}
                """.trimMargin()
        )

        /**
         * Returns the same name as the query declaration in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "GeminiAndroidGet_SocialLoginProviders_RegisterForm"
            }
        }
    }
}
